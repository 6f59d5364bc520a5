/*
 * Kotlinx-serializable record of one ranked contact from a daily AI summary; every field defaults
 * to null, so absent JSON keys decode without error.
 */
package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class AiDailyTop(
    val contact: String? = null,
    val level: String? = null,
    val score: Int? = null,
    val why: String? = null,
    val risk: String? = null,
    @SerialName("next_step") val nextStep: String? = null,
)
