/*
 * Handles the caption-off item in the source-language menu. The menu closes on every click. Only
 * when a source language was set is it cleared and passed on through applyCaptionLangs, together
 * with the shared connection and caption states.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.gardania.kefu.audio.CaptionWs
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

/** 源语言：关闭字幕。 */
internal class SrcCaptionAction(
    private val openSrc: MutableState<Boolean>,
    private val capSrc: MutableState<String>,
    private val ctx: Context,
    private val capDst: MutableState<String>,
    private val captionWs: MutableState<CaptionWs?>,
    private val token: MutableState<String?>,
    private val captions: SnapshotStateList<CapLine>,
    private val room: MutableState<Room?>,
    private val scope: CoroutineScope,
    private val status: MutableState<String>,
    private val peerLiveTxt: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        openSrc.value = false
        // A blank capSrc means source captions are already off, so the click only closes the menu
        // and applyCaptionLangs does not run again.
        if (capSrc.value.isNotBlank()) {
            // Cleared before the call, so capSrc already holds "" when it is handed to
            // applyCaptionLangs.
            capSrc.value = ""
            applyCaptionLangs(
                ctx, capSrc, capDst, captionWs, token, captions, room, scope, status, peerLiveTxt,
            )
        }
    }
}
