/*
 * STAND-IN for LiveKit's track classes (see io/livekit/android/LiveKit.kt).
 */
package io.livekit.android.room.track

import io.livekit.android.renderer.TextureViewRenderer

class TrackPublication(val sid: String)

open class Track

open class VideoTrack : Track() {
    private val renderers = mutableSetOf<TextureViewRenderer>()
    /**
     * Renderers are only recorded here; no frames are ever drawn.
     */
    fun addRenderer(renderer: TextureViewRenderer) { renderers.add(renderer) }
    fun removeRenderer(renderer: TextureViewRenderer) { renderers.remove(renderer) }
}

class LocalVideoTrack : VideoTrack()

class LocalAudioTrack : Track() {
    val rtcTrack = livekit.org.webrtc.AudioTrack()
}
