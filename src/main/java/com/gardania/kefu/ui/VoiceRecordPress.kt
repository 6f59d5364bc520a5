/*
 * Records a voice clip while a press is held and uploads it on release. onPress sets up a
 * MediaRecorder writing AAC into a cache file and shares the recorder, file and start time through
 * recPair, recording and recStart. It then waits for release or cancel, clears that state and
 * stops the recorder. The file is then either discarded or uploaded on scope, followed by a silent
 * chat reload.
 */
package com.gardania.kefu.ui

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Msg
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class VoiceRecordPress(
    private val ctx: Context,
    private val scope: CoroutineScope,
    private val recPair: MutableState<Pair<MediaRecorder, File>?>,
    private val recording: MutableState<Boolean>,
    private val recStart: MutableState<Long>,
    private val err: MutableState<String?>,
    private val cid: String,
    private val sendingVoice: MutableState<Boolean>,
    private val msgs: MutableState<List<Msg>>,
    private val loading: MutableState<Boolean>,
    private val conv: MutableState<ConvItem?>,
    private val contactId: MutableState<String>,
    private val title: MutableState<String>,
) {
    suspend fun PressGestureScope.onPress(offset: Offset) {
        var made: MediaRecorder? = null
        try {
            val f = File(ctx.cacheDir, "v-${System.currentTimeMillis()}.m4a")
            // The MediaRecorder(Context) constructor exists only from API 31 (S), so older devices
            // use the deprecated no-argument one.
            val r = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(ctx) else @Suppress("DEPRECATION") MediaRecorder()
            made = r
            // MediaRecorder requires this order: source, then format, then encoder, then prepare.
            // Any other order throws IllegalStateException.
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setAudioSamplingRate(16000)
            r.setAudioChannels(1)
            r.setOutputFile(f.absolutePath)
            r.prepare()
            r.start()
            // This is published only after start succeeds, so a failed setup leaves recPair null
            // and the release path returns early; the catch releases the recorder it made.
            recPair.value = r to f
            recording.value = true
            recStart.value = System.currentTimeMillis()
        } catch (e: Exception) {
            runCatching { made?.release() }
            err.value = Lang.t("录音打不开：{0}", e.message ?: "")
        }
        // Returns true for a normal release and false when the gesture is cancelled.
        val ok = tryAwaitRelease()
        val p = recPair.value
        recPair.value = null
        recording.value = false
        if (p == null) return@onPress
        // stop can throw, for example when no audio was captured; runCatching keeps release and
        // cleanup going.
        runCatching { p.first.stop() }
        runCatching { p.first.release() }
        // Whole seconds are truncated: 1999 ms gives 1, and 999 ms gives 0.
        val secs = ((System.currentTimeMillis() - recStart.value) / 1000).toInt()
        // Cancelled press or a recording under one second is discarded
        if (!ok || secs < 1) {
            runCatching { p.second.delete() }
            // The too-short error is shown only after a real release, not after a cancel.
            if (ok && secs < 1) err.value = Lang.t("说话时间太短")
            return@onPress
        }
        scope.launch {
            sendingVoice.value = true
            try {
                Api.sendVoice(ctx, cid, p.second.readBytes(), "audio/mp4")
                loadChat(ctx, cid, msgs, loading, conv, contactId, title, err, silent = true)
            } catch (e: Exception) {
                err.value = e.message ?: Lang.t("语音发送失败")
            } finally {
                sendingVoice.value = false
                // Runs in finally, so the clip is removed whether the upload succeeds or fails.
                runCatching { p.second.delete() }
            }
        }
    }
}
