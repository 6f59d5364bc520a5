/*
 * Holds one call's metadata, decoded by kotlinx.serialization from snake_case keys.
 */
package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode to empty, null or zero.
 */
@Serializable
data class CallCaptionCall(
    val id: String = "",
    val kind: String = "",
    val contact: String? = null,
    @SerialName("started_at") val startedAt: String? = null,
    @SerialName("duration_s") val durationS: Int = 0,
    @SerialName("talk_s") val talkS: Int = 0,
)
