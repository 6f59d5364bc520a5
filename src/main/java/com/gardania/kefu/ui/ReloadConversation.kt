/*
 * A suspending wrapper that forwards all its arguments unchanged to loadChat. It leaves out the
 * extra trailing argument that ResolveConversationAction passes as true.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Msg

suspend fun reloadConversation(
    ctx: Context,
    cid: String,
    msgs: MutableState<List<Msg>>,
    loading: MutableState<Boolean>,
    conv: MutableState<ConvItem?>,
    contactId: MutableState<String>,
    title: MutableState<String>,
    err: MutableState<String?>,
) {
    loadChat(ctx, cid, msgs, loading, conv, contactId, title, err)
}
