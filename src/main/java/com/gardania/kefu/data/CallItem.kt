/*
 * Describes one call record decoded from JSON by kotlinx.serialization, with SerialName mapping
 * the snake_case keys onto camelCase properties.
 */
package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required, and any other key that is absent takes its default, so kind falls back to
 * "video", counts to zero and answered to false.
 */
@Serializable
data class CallItem(
    val id: String,
    val kind: String = "video",
    val status: String = "",
    @SerialName("short_code") val shortCode: String = "",
    @SerialName("duration_s") val durationS: Int = 0,
    @SerialName("talk_s") val talkS: Int = 0,
    @SerialName("started_at") val startedAt: String? = null,
    val contact: String? = null,
    @SerialName("tenant_name") val tenantName: String? = null,
    val direction: String? = null,
    val answered: Boolean = false,
    @SerialName("missed_by") val missedBy: String? = null,
    @SerialName("end_reason") val endReason: String? = null,
    @SerialName("caption_count") val captionCount: Int = 0,
)
