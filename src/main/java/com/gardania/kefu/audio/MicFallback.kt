/*
 * Reads 16 kHz mono PCM from the microphone with AudioRecord when the call's audio track gives no
 * frames, and hands them on until stopped.
 */
package com.gardania.kefu.audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

class MicFallback(private val onPcm: (ByteArray) -> Unit) {
    @Volatile private var running = false

    @SuppressLint("MissingPermission")
    fun start() {
        val size = maxOf(AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 640)
        val rec = runCatching { AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size) }.getOrNull() ?: return
        running = true
        Thread {
            runCatching {
                rec.startRecording()
                val buf = ByteArray(640)
                while (running) { val n = rec.read(buf, 0, buf.size); if (n > 0) onPcm(buf.copyOf(n)) else Thread.sleep(20) }
            }
            runCatching { rec.stop() }; rec.release()
        }.apply { isDaemon = true; start() }
    }

    fun stop() { running = false }
}
