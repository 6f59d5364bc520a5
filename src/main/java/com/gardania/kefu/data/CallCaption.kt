package com.gardania.kefu.data

import kotlinx.serialization.Serializable

/** 通话字幕。 */
@Serializable
data class CallCaption(
    val id: Long = 0,
    val role: String = "",
    val seg: Int = 0,
    val orig: String = "",
    val translated: String? = null,
    val lang: String? = null,
    val asr: String? = null,
    val at: String? = null,
)
