/*
 * Builds the source-language dropdown's items inside a ColumnScope: one caption-off item, then one
 * item for each entry of CaptionLang.ALL. Each item's click handler is a new action object that
 * receives the same shared states. So every item closes the same openSrc flag and feeds
 * applyCaptionLangs from one set of caption, room, token and status holders.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.gardania.kefu.audio.CaptionWs
import com.gardania.kefu.data.CaptionLang
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

/**
 * 源语言下拉。
 * 第一项「字幕」关闭项；其余为语言项。
 */
internal class SrcMenuContent(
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
) {
    @Composable
    operator fun ColumnScope.invoke() {
        DropdownMenuItem(
            text = { Text("📝 字幕") },
            onClick = SrcCaptionAction(
                openSrc, capSrc, ctx, capDst, captionWs, token, captions, room, scope, status,
                peerLiveTxt,
            ),
        )
        // Each entry is destructured into code and label, and items appear in the order
        // CaptionLang.ALL yields them. The code goes only to the click action, and the label goes
        // only to the displayed text.
        for ((code, label) in CaptionLang.ALL) {
            DropdownMenuItem(
                text = { SrcLangLabel(label)() },
                onClick = SrcLangAction(
                    code, openSrc, capSrc, ctx, capDst, captionWs, token, captions, room, scope,
                    status, peerLiveTxt,
                ),
            )
        }
    }
}
