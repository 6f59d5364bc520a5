/*
 * STAND-IN for LiveKit's room events (see io/livekit/android/LiveKit.kt).
 */
package io.livekit.android.events

import io.livekit.android.room.RemoteParticipant
import io.livekit.android.room.Room

sealed class RoomEvent(val room: Room) {
    class DataReceived(room: Room, val data: ByteArray, val participant: RemoteParticipant?, val topic: String?) : RoomEvent(room)
}
