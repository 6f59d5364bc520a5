/*
 * Closes the menu, then calls reloadConversation in a coroutine on scope, passing the conversation
 * id and the states it fills. The constructor captures these values, so the object can be handed
 * around as a plain () -> Unit callback.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Msg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReloadConversationAction(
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
        // The menu closes at once, before the reload coroutine starts.
        showMenu.value = false
        scope.launch {
            // No try/catch wraps this call, so any exception it throws escapes into scope.
            reloadConversation(
                ctx,
                cid,
                msgs,
                loading,
                conv,
                contactId,
                title,
                err,
            )
        }
    }
}
