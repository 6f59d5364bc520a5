/*
 * Handles picking one language in the source menu. The menu always closes. Only a code that
 * differs from capSrc is stored and then sent to applyCaptionLangs with the shared states.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.gardania.kefu.audio.CaptionWs
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

/** 源语言：选中某语言。 */
internal class SrcLangAction(
    private val code: String,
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
        // Choosing the language already selected only closes the menu, so applyCaptionLangs does
        // not run again for an unchanged pair.
        if (capSrc.value != code) {
            // Stored before the call, so the capSrc state passed on already holds the new code.
            capSrc.value = code
            applyCaptionLangs(
                ctx, capSrc, capDst, captionWs, token, captions, room, scope, status, peerLiveTxt,
            )
        }
    }
}
