/*
 * Handles a claim action for conversation cid. It hides the menu at once, then in the caller's
 * scope it claims the conversation through Api and reloads the chat into the shared states.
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

internal class ClaimChatClick(private val scope: CoroutineScope, private val showMenu: MutableState<Boolean>, private val ctx: Context, private val cid: String, private val msgs: MutableState<List<Msg>>, private val loading: MutableState<Boolean>, private val conv: MutableState<ConvItem?>, private val contactId: MutableState<String>, private val title: MutableState<String>, private val err: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        // Hidden before the coroutine starts, so the menu closes even when the claim is slow or
        // fails.
        showMenu.value = false
        // Claims the conversation, then reloads it; any failure is shown as the error text.
        scope.launch {
            try {
                Api.claim(ctx, cid)
                // Runs only after claim returns without throwing, and always passes true as the
                // final flag.
                loadChat(ctx, cid, msgs, loading, conv, contactId, title, err, true)
            } catch (e: Exception) {
                // Falls back to the Lang.t text when the exception has no message.
                err.value = e.message ?: Lang.t("认领失败")
            }
        }
    }
}
