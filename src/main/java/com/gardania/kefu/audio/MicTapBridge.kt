/*
 * Takes the microphone's PCM frames from the call's audio track and hands them on as byte arrays.
 */
package com.gardania.kefu.audio

import livekit.org.webrtc.AudioTrackSink
import java.nio.ByteBuffer

class MicTapBridge(private val sink: (ByteArray) -> Unit) : AudioTrackSink {
    override fun onData(audioData: ByteBuffer, bitsPerSample: Int, sampleRate: Int, numberOfChannels: Int, numberOfFrames: Int, absoluteCaptureTimestampMs: Long) {
        val b = ByteArray(audioData.remaining())
        audioData.duplicate().get(b)
        sink(b)
    }
}
