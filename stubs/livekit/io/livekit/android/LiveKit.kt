/*
 * STAND-IN for the LiveKit Android SDK (io.livekit.android), whose media server these machines do
 * not have and whose native WebRTC does not load under Robolectric. Only the members this app calls
 * exist. Room.connect opens a websocket to the room url; the server's {"type":"join"} adds a remote
 * participant and {"type":"say"} arrives as RoomEvent.DataReceived. An enabled microphone feeds
 * 20 ms frames of silent 16 kHz PCM to its sinks, an enabled camera publishes a local video track.
 */
package io.livekit.android

import android.content.Context
import io.livekit.android.room.Room

object LiveKit {
    fun create(appContext: Context): Room = Room()
}
