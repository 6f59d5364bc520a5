/*
 * Function object that, when invoked, launches a coroutine in the given scope. The coroutine asks
 * the server to recall one message and then calls load with the conversation's state holders. Any
 * exception from either call is shown through err and does not propagate.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Msg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RecallLaunchAction(
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val cid: String,
    private val m: Msg,
    private val msgs: MutableState<List<Msg>>,
    private val loading: MutableState<Boolean>,
    private val conv: MutableState<ConvItem?>,
    private val contactId: MutableState<String>,
    private val title: MutableState<String>,
    private val err: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            try {
                Api.recall(ctx, cid, m.id)
                // Runs only if recall returned without throwing, so a failed recall skips the
                // reload.
                loadChat(ctx, cid, msgs, loading, conv, contactId, title, err, true)
            } catch (e: Exception) {
                // An exception without a message falls back to a default text.
                err.value = e.message ?: Lang.t("撤回失败")
            }
        }
    }
}
