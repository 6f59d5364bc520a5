/*
 * STAND-IN for LiveKit's Room and participants (see io/livekit/android/LiveKit.kt).
 */
package io.livekit.android.room

import io.livekit.android.events.RoomEvent
import io.livekit.android.room.track.LocalAudioTrack
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

open class Participant(val identity: String, val name: String?) {
    @Volatile var videoTrackPublications: List<Pair<TrackPublication, Track?>> = emptyList()
    @Volatile var audioTrackPublications: List<Pair<TrackPublication, Track?>> = emptyList()
}

class RemoteParticipant(identity: String, name: String?) : Participant(identity, name)

class LocalParticipant internal constructor(private val room: Room) : Participant("local", "local") {
    suspend fun setMicrophoneEnabled(enabled: Boolean): Boolean {
        audioTrackPublications.forEach { (it.second as? LocalAudioTrack)?.rtcTrack?.stopFeeding() }
        audioTrackPublications = if (enabled) listOf(TrackPublication("mic") to LocalAudioTrack().also { it.rtcTrack.startFeeding() }) else emptyList()
        room.sendState()
        // Always returns true in this stub and opens no device; in LiveKit this call does real
        // device and publishing work that can fail.
        return true
    }
    suspend fun setCameraEnabled(enabled: Boolean): Boolean {
        videoTrackPublications = if (enabled) listOf(TrackPublication("camera") to LocalVideoTrack()) else emptyList()
        room.sendState()
        return true
    }
}

class Room internal constructor() {
    class Events { internal val flow = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 64); val events: SharedFlow<RoomEvent> get() = flow }

    val events = Events()
    val localParticipant = LocalParticipant(this)
    val remoteParticipants: MutableMap<String, RemoteParticipant> = ConcurrentHashMap()
    private var ws: WebSocket? = null
    private val client = OkHttpClient()

    suspend fun connect(url: String, token: String) {
        ws = client.newWebSocket(Request.Builder().url("$url?token=$token").build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val j = runCatching { JSONObject(text) }.getOrNull() ?: return
                val id = j.optString("identity", "peer")
                // Every message other than join or leave, including the server's own, arrives as
                // DataReceived with a null topic; LiveKit raises DataReceived only for data
                // packets.
                when (j.optString("type")) {
                    "join" -> remoteParticipants[id] = RemoteParticipant(id, j.optString("name")).apply {
                        if (j.optBoolean("video")) videoTrackPublications = listOf(TrackPublication("camera") to VideoTrack())
                    }
                    "leave" -> remoteParticipants.remove(id)
                    else -> events.flow.tryEmit(RoomEvent.DataReceived(this@Room, text.toByteArray(), remoteParticipants[id], null))
                }
            }
        })
    }

    internal fun sendState() {
        ws?.send(JSONObject().put("type", "state").put("mic", localParticipant.audioTrackPublications.isNotEmpty())
            .put("camera", localParticipant.videoTrackPublications.isNotEmpty()).toString())
    }

    fun disconnect() {
        localParticipant.audioTrackPublications.forEach { (it.second as? LocalAudioTrack)?.rtcTrack?.stopFeeding() }
        ws?.close(1000, null); ws = null
    }

    fun release() { disconnect(); remoteParticipants.clear() }
}
