/*
 * Holds optional customer and awaiting-reply counts, null when the JSON omits them.
 */
package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiDailyMeta(
    val customers: Int? = null,
    @SerialName("awaiting_reply") val awaitingReply: Int? = null,
)
