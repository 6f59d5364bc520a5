/*
 * Applies pushed events to the conversation this screen shows, and drops events for any other
 * conversation id. A "status" event changes the status of the matching message in place and saves
 * the list. Every other kind starts a full reload through loadChat in the given coroutine scope.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Msg
import com.gardania.kefu.data.MsgDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// WS 推送回调
internal class WsPushHandler(
    private val cid: String,
    private val disposableEffect: DisposableEffectScope,
    private val scope: CoroutineScope,
    private val msgsState: MutableState<List<Msg>>,
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val convState: MutableState<ConvItem?>,
    private val contactIdState: MutableState<String>,
    private val titleState: MutableState<String>,
    private val errState: MutableState<String?>,
) : (String, String, String, String) -> Unit {
    override fun invoke(kind: String, pushedCid: String, msgId: String, newStatus: String) {
        // This comparison is case-sensitive and exact.
        if (pushedCid != cid) return
        // Only the literal "status" takes the in-place path. Any other kind, including unknown
        // ones, causes a reload.
        if (kind == "status") {
            // 只替换本页对应消息的 status，其余原样保留
            val updated = msgsState.value.map { existing ->
                if (msgId.isNotBlank() && existing.id.toString() == msgId) existing.copy(status = newStatus) else existing
            }
            // A fresh list is assigned even when no message matched, for example when msgId is
            // blank.
            msgsState.value = updated
            // 把最新列表落库，失败则忽略
            runCatching { MsgDb.save(context, cid, msgsState.value) }
        } else {
            // The reload is launched asynchronously, so this call returns before loadChat
            // finishes.
            scope.launch { loadChat(context, cid, msgsState, loadingState, convState, contactIdState, titleState, errState, true) }
        }
    }
}
