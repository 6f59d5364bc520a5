/*
 * Mirrors the first remote participant's video track and camera status into two Compose states;
 * run() is a suspending loop that stops when cancelled or after its last pass.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import io.livekit.android.room.Room
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.delay

class RemoteTrackPoller(
    private val room: Room,
    remoteTrack: MutableState<VideoTrack?>,
    remoteCamOn: MutableState<Boolean>,
) {
    private var remoteTrackDelegate by remoteTrack
    private var remoteCamOnDelegate by remoteCamOn

    // Polls the first remote participant's camera track up to 1200 times, 700 ms apart.
    suspend fun run() {
        // 1200 passes × 700 ms is about 14 minutes of polling at most.
        repeat(1200) {
            val rp = room.remoteParticipants.values.firstOrNull()
            val track = rp?.videoTrackPublications?.firstOrNull()?.second
            if (track is VideoTrack) {
                remoteTrackDelegate = track
                remoteCamOnDelegate = true
            } else if (rp != null) {
                remoteCamOnDelegate = false
            }
            delay(700)
        }
    }
}
