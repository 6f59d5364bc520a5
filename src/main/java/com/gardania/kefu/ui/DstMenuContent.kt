/*
 * Adds the caption target-language items to a dropdown column. The first item closes the menu and
 * writes "__APP__" into capDst. Each item from CaptionLang.ALL closes the menu and writes its code
 * into capDst. If the chosen code differs from the current one while a CaptionWs is running, the
 * old session is stopped and a new one is started. The new session uses the same token, source
 * language and callbacks, so the new target takes effect.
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
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.CaptionLang
import com.gardania.kefu.data.Lang
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps no state of its own; every field is shared Compose state or a scope, so each write here is
 * seen by all other holders of the same objects.
 */
internal class DstMenuContent(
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
) {
    /**
     * Written as a ColumnScope extension operator so an instance can be called directly inside a
     * dropdown's column content.
     */
    @Composable
    operator fun ColumnScope.invoke() {
                DropdownMenuItem(
                    text = { Text(Lang.t("界面语言") + " ›") },
                    onClick = {
                        openDst.value = false
                        capDst.value = "__APP__"
                    }
                )
                // 字幕翻译：选目标语言
                CaptionLang.ALL.forEach { (code, label) ->
                    DropdownMenuItem(
                        text = { Text(label) },
                        onClick = {
                            openDst.value = false
                            if (capDst.value != code) {
                                // Picking the code that is already selected only closes the menu,
                                // so the caption session is not restarted.
                                capDst.value = code
                                // 若字幕正开着，重建字幕 session 以套用新目标语言
                                if (captionWs.value != null) {
                                    // The old session is stopped and cleared before the rebuild;
                                    // if token or room is null, no new one is built and captions
                                    // stay off with the new capDst.
                                    captionWs.value?.stop()
                                    captionWs.value = null
                                    // In the new session, non-final results set peerLiveTxt to
                                    // speaker plus text. Final results append a CapLine whose
                                    // language label is the "auto" text when capSrc is blank. The
                                    // third callback sends text to Api.subtitle with capDst read
                                    // at call time.
                                    token.value?.let { tk ->
                                        room.value?.let { r ->
                                            captionWs.value = CaptionWs(
                                                scope, Api.CAPTION_URL, tk, capSrc.value, { status.value = it },
                                                { isFinal, who, text ->
                                                    if (!isFinal) peerLiveTxt.value = "$who $text"
                                                    else captions.add(CapLine(who, if (capSrc.value.isBlank()) Lang.t("自动") else Lang.t(Lang.name(capSrc.value)), text))
                                                },
                                                { wsToken, _, line -> Api.subtitle(ctx, wsToken, line, capDst.value) }
                                            ).also { it.start() }
                                            // The status line names the newly chosen target
                                            // language after the session restarts.
                                            status.value = Lang.t("字幕实时 · {0}", Lang.name(capDst.value))
                                        }
                                    }
                                }
                            }
                        }
                    )
                }
    }
}
