/*
 * Zero-argument callback that passes the bound conversation's id to onOpenChat.
 */
package com.gardania.kefu.ui

import com.gardania.kefu.data.ConvItem

internal class OpenChatAction(private val onOpenChat: (String) -> Unit, private val c: ConvItem) : () -> Unit {
    override fun invoke() { onOpenChat(c.id) }
}
