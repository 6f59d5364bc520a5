/*
 * STAND-IN for the WebRTC classes LiveKit re-exports (see io/livekit/android/LiveKit.kt). The audio
 * track feeds 20 ms frames of silent 16 kHz mono PCM to its sinks while the microphone is on.
 */
package livekit.org.webrtc

import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

interface AudioTrackSink {
    fun onData(audioData: ByteBuffer, bitsPerSample: Int, sampleRate: Int, numberOfChannels: Int, numberOfFrames: Int, absoluteCaptureTimestampMs: Long)
}

class AudioTrack {
    private val sinks = CopyOnWriteArrayList<AudioTrackSink>()
    @Volatile private var feeder: Thread? = null
    fun addSink(sink: AudioTrackSink) { sinks.add(sink) }
    fun removeSink(sink: AudioTrackSink) { sinks.remove(sink) }
    fun startFeeding() {
        // Set before start, so the new thread sees itself as the feeder on its first check.
        val t = Thread {
            val frame = ByteArray(640)
            while (feeder === Thread.currentThread()) {
                sinks.forEach { it.onData(ByteBuffer.wrap(frame), 16, 16000, 1, 320, System.currentTimeMillis()) }
                try { Thread.sleep(20) } catch (_: InterruptedException) { break }
            }
        }.apply { isDaemon = true }
        feeder = t; t.start()
    }
    fun stopFeeding() { feeder = null }
}

open class EglBase private constructor() {
    interface Context
    val eglBaseContext: Context = object : Context {}
    fun release() {}
    companion object { fun create(): EglBase = EglBase() }
}
