/*
 * Collects a LiveKit room's event stream and turns data messages of type "say" into caption state.
 * Non-final text updates the live speaker and live line. Final text clears the live line and
 * launches Api.subtitle in scope, then appends the result to captions and trims the list. The call
 * suspends until the event flow ends.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.CaptionLang
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.NativeRoom
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.text.Charsets
import org.json.JSONObject

suspend fun collectRoomEvents(
    room: Room, scope: CoroutineScope,
    peerLiveWho: MutableState<String?>, peerLiveTxt: MutableState<String?>,
    capDst: MutableState<String>,
    ctx: Context, r: NativeRoom, captions: SnapshotStateList<CapLine>,
) {
    room.events.events.collect { ev ->
        if (ev is RoomEvent.DataReceived) {
            // payload 解析失败不能杀死事件采集协程
            var txt = ""; var fin = true
            // Any parse failure leaves txt empty so the event is skipped; "final" defaults to true
            // when absent.
            runCatching {
                val j = JSONObject(String(ev.data, Charsets.UTF_8))
                if (j.optString("type") == "say") { txt = j.optString("text").trim(); fin = j.optBoolean("final", true) }
            }
            if (txt.isEmpty()) return@collect
            // A missing or blank participant name falls back to the localized "other party" label.
            val who = ev.participant?.name?.ifBlank { null } ?: Lang.t("对方")
            if (!fin) { peerLiveWho.value = who; peerLiveTxt.value = txt }
            else {
                peerLiveTxt.value = ""
                // A blank capDst falls back to CaptionLang.target(ctx).
                val dst = capDst.value.ifBlank { CaptionLang.target(ctx) }
                // The text is copied into a val before the coroutine captures it.
                val line = txt
                scope.launch {
                    val (src, zh) = Api.subtitle(ctx, r.token, line, dst)
                    captions.add(CapLine(who, src, zh ?: ""))
                    // Caps the list at 40, oldest first; with 41 lines, index 0 is removed once.
                    // Lines arrive in the order their subtitle calls finish.
                    while (captions.size > 40) captions.removeAt(0)
                }
            }
        }
    }
}
