/*
 * Puts a chosen quick reply into the draft and closes the panel.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.QuickReply

internal class ChatScreenQuickReplyAction(
    private val q: QuickReply,
    private val text: MutableState<String>,
    private val showQuick: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
                                        // Blank drafts are replaced; otherwise the body follows
                                        // one space, so "hi" plus "ok" gives "hi ok".
                                        text.value = if (text.value.isBlank()) q.body else text.value + " " + q.body
                                        showQuick.value = false
                                    }
}
