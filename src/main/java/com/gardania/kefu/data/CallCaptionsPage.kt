/*
 * Pairs one call with its caption list and count; absent keys take defaults.
 */
package com.gardania.kefu.data

import kotlinx.serialization.Serializable

@Serializable
data class CallCaptionsPage(
    val call: CallCaptionCall = CallCaptionCall(),
    val items: List<CallCaption> = emptyList(),
    val count: Int = 0,
)
