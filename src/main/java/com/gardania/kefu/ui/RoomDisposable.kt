/*
 * Cleanup result for a Compose DisposableEffect: when the effect leaves composition, it ends the
 * call and frees the room, the EGL context, the mic fallback and the caption socket. The delegates
 * read the states when dispose runs, not when the object is built.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import com.gardania.kefu.audio.CaptionWs
import com.gardania.kefu.audio.MicFallback
import io.livekit.android.room.Room
import livekit.org.webrtc.EglBase

class RoomDisposable(
    private val scope: DisposableEffectScope,
    shortCode: MutableState<String>,
    private val ctx: Context,
    room: MutableState<Room?>,
    private val eglBase: EglBase,
    micFallback: MutableState<MicFallback?>,
    captionWs: MutableState<CaptionWs?>,
) : DisposableEffectResult {
    private val shortCodeDelegate by shortCode
    private val roomDelegate by room
    private val micFallbackDelegate by micFallback
    private val captionWsDelegate by captionWs

    override fun dispose() {
        // Ends the call on a background thread, then releases everything, ignoring failures.
        if (shortCodeDelegate.isNotBlank()) Thread(EndCallRunnable(scope, ctx, shortCodeDelegate)).start()
        // Disconnect comes before release; each step is wrapped separately, so a throw in one step
        // does not skip the later steps.
        runCatching { roomDelegate?.disconnect() }
        runCatching { roomDelegate?.release() }
        runCatching { eglBase.release() }
        runCatching { micFallbackDelegate?.stop() }
        runCatching { captionWsDelegate?.close() }
    }
}
