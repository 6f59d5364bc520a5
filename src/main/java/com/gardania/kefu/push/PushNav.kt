/*
 * Holds the conversation a notification asked to open until the navigation, after login, takes it.
 */
package com.gardania.kefu.push

import androidx.compose.runtime.mutableStateOf

object PushNav {
    val pendingConvId = mutableStateOf<String?>(null)
    fun setPendingConvId(id: String) { pendingConvId.value = id }
    /** 取出并清空待打开的会话。 */
    fun take(): String? = pendingConvId.value.also { pendingConvId.value = null }
}
