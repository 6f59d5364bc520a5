/*
 * Copies the local participant's first video track publication into a Compose state so the UI can
 * render it once publishing has finished.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import io.livekit.android.room.Room
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.delay

class LocalTrackPoller(
    private val room: Room,
    localTrack: MutableState<VideoTrack?>,
) {
    private var localTrackDelegate by localTrack

    // Polls the local camera track up to 1200 times, 700 ms apart.
    suspend fun run() {
        repeat(1200) {
            val local = room.localParticipant.videoTrackPublications.firstOrNull()?.second
            // The state is written only when the track changes, which avoids needless
            // recomposition; a missing or non-video track leaves the previous value in place.
            if (local is VideoTrack && local != localTrackDelegate) localTrackDelegate = local
            delay(700)
        }
    }
}
