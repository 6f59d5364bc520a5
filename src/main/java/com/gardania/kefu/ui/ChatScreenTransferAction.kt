/*
 * Hands a conversation to a member picked from the transfer list, then reloads the chat. The
 * picker closes at once, and the network work runs in a coroutine on the given scope, so invoke
 * returns before the transfer finishes. The outcome is reported through the shared err state.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Member
import com.gardania.kefu.data.Msg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChatScreenTransferAction(
    private val scope: CoroutineScope,
    private val showTransfer: MutableState<Boolean>,
    private val ctx: Context,
    private val cid: String,
    private val msgs: MutableState<List<Msg>>,
    private val loading: MutableState<Boolean>,
    private val conv: MutableState<ConvItem?>,
    private val contactId: MutableState<String>,
    private val title: MutableState<String>,
    private val err: MutableState<String?>,
) : (Member) -> Unit {
    override operator fun invoke(m: Member) {
        showTransfer.value = false
        scope.launch {
            try {
                Api.transfer(ctx, cid, m.id, "")
                // Reload the conversation after the hand-over
                loadChat(ctx, cid, msgs, loading, conv, contactId, title, err, true)
                err.value = Lang.t("已转接给 {0}", m.name)
            } catch (e: Exception) {
                // A failing transfer skips the reload; the exception's message, or a generic one
                // when it has none, is shown.
                err.value = e.message ?: Lang.t("操作失败")
            }
        }
    }
}
