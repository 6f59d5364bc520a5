/*
 * Polls up to 50 times, 300 ms apart (about 15 s), for the local participant's first published
 * audio track. When found, it attaches a MicTapBridge sink to the track's WebRTC track, stores the
 * bridge and sets sinkInstalled. If no track appears in time, it returns with nothing changed.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import com.gardania.kefu.audio.CaptionWs
import com.gardania.kefu.audio.MicTapBridge
import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalAudioTrack
import kotlinx.coroutines.delay

suspend fun installMicTapSink(
    room: Room,
    captionOn: MutableState<Boolean>, captionWs: MutableState<CaptionWs?>,
    micTap: MutableState<MicTapBridge?>, sinkInstalled: MutableState<Boolean>,
) {
    repeat(50) {
        val lt = room.localParticipant.audioTrackPublications.firstOrNull()?.second as? LocalAudioTrack
        val rtc = lt?.rtcTrack
        if (rtc != null) {
            // captionOn and captionWs are read on every PCM frame, so toggling captions or
            // replacing the socket needs no reinstall.
            val bridge = MicTapBridge { pcm -> if (captionOn.value) captionWs.value?.push(pcm) }
            rtc.addSink(bridge)   // 字幕 ON 才入池；OFF 时丢弃
            micTap.value = bridge; sinkInstalled.value = true
            return
        }
        delay(300)
    }
}
