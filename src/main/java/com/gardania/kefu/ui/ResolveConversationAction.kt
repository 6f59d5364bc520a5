/*
 * Closes the menu, then in a coroutine resolves conversation cid through Api.resolve and reloads
 * the chat into the given states. Any exception's message goes to err instead.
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

class ResolveConversationAction(
    private val scope: CoroutineScope,
    private val showMenu: MutableState<Boolean>,
    private val ctx: Context,
    private val cid: String,
    private val msgs: MutableState<List<Msg>>,
    private val loading: MutableState<Boolean>,
    private val conv: MutableState<ConvItem?>,
    private val contactId: MutableState<String>,
    private val title: MutableState<String>,
    private val err: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        scope.launch {
            try {
                // loadChat runs only after resolve returns, so a failed resolve skips the reload
                // entirely.
                Api.resolve(ctx, cid)
                loadChat(ctx, cid, msgs, loading, conv, contactId, title, err, true)
            } catch (e: Exception) {
                // A null exception message falls back to the Lang.t text.
                err.value = e.message ?: Lang.t("操作失败")
            }
        }
    }
}
