/*
 * Renders one message row of a lazy list by taking the message at index i, deriving its display
 * inputs and passing them to Bubble along with action objects. The retry, copy and translate
 * actions are rebuilt on every composition, while the quote action is remembered per message. All
 * actions share the state holders given to the constructor, so they change the same conversation,
 * translation, quote and error state that the screen reads.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Msg
import kotlinx.coroutines.CoroutineScope

class MessageItem(
    private val items: List<Msg>,
    private val cid: String,
    private val conv: MutableState<ConvItem?>,
    private val localTr: MutableState<Map<Long, String>>,
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val msgs: MutableState<List<Msg>>,
    private val loading: MutableState<Boolean>,
    private val contactId: MutableState<String>,
    private val title: MutableState<String>,
    private val err: MutableState<String?>,
    private val quoting: MutableState<Msg?>,
    private val clip: ClipboardManager,
) {
    @Composable
    fun Content(itemScope: LazyItemScope, i: Int) {
        val m = items[i]
        val cid = cid
        // Sender names appear only in group conversations and only on messages whose direction is
        // not "out"; a null conv counts as not a group.
        val senderName = if (conv.value?.isGroup == true && m.direction != "out") m.senderName else null
        val persistedTr = localTr.value[m.id]
        val send = SendMessageAction(scope, ctx, cid, m, msgs, loading, conv, contactId, title, err)
        val doQuote = remember(m) { QuoteAction(m, quoting) }
        val doCopy = CopyAction(clip, m, err)
        val doTranslate = TranslateLaunchAction(scope, ctx, cid, m, localTr, err)

        Bubble(
            msg = m,
            cid = cid,
            senderName = senderName,
            localTr = persistedTr,
            onRetry = send,
            onQuote = doQuote,
            onCopy = doCopy,
            onTranslate = doTranslate,
            onRecall = RecallLaunchAction(scope, ctx, cid, m, msgs, loading, conv, contactId, title, err),
        )
    }
}
