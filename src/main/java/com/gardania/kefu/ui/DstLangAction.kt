/*
 * Handles picking one language in the target menu. The menu always closes. Only a code that
 * differs from capDst is stored and sent to applyCaptionLangs.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.gardania.kefu.audio.CaptionWs
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

internal class DstLangAction(
    private val code: String,
    private val openDst: MutableState<Boolean>,
    private val capDst: MutableState<String>,
    private val ctx: Context,
    private val capSrc: MutableState<String>,
    private val captionWs: MutableState<CaptionWs?>,
    private val token: MutableState<String?>,
    private val captions: SnapshotStateList<CapLine>,
    private val room: MutableState<Room?>,
    private val scope: CoroutineScope,
    private val status: MutableState<String>,
    private val peerLiveTxt: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        openDst.value = false
        // Choosing the current target again only closes the menu, and applyCaptionLangs does not
        // run for an unchanged pair.
        if (capDst.value != code) {
            // Stored first, so the capDst passed on already holds the new code.
            capDst.value = code
            // Arguments go in the same order as in the source actions, with capSrc before capDst,
            // even though this constructor takes capDst first.
            applyCaptionLangs(
                ctx, capSrc, capDst, captionWs, token, captions, room, scope, status, peerLiveTxt,
            )
        }
    }
}
