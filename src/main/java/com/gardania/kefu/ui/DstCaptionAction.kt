/*
 * Handles the caption-off item in the target-language menu. The menu always closes. Only a
 * non-blank target is cleared and then passed on through applyCaptionLangs with the shared states.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.gardania.kefu.audio.CaptionWs
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

/** 目标语言：关闭字幕。 */
internal class DstCaptionAction(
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
        // A blank capDst means target captions are already off, so only the menu closes and
        // nothing is applied again.
        if (capDst.value.isNotBlank()) {
            // Cleared first, so capDst holds "" when it is handed to applyCaptionLangs.
            capDst.value = ""
            applyCaptionLangs(
                ctx, capSrc, capDst, captionWs, token, captions, room, scope, status, peerLiveTxt,
            )
        }
    }
}
