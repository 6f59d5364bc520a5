/*
 * A voice / video call: joins the room, shows both videos, live captions of both sides with chosen
 * source and target languages, mic / camera toggles, the invitation text, a recording that is
 * uploaded when stopped, and ending the call.
 */
package com.gardania.kefu.ui

import android.media.MediaRecorder
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.gardania.kefu.audio.CaptionWs
import com.gardania.kefu.audio.MicFallback
import com.gardania.kefu.audio.MicTapBridge
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.CaptionLang
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.NativeRoom
import io.livekit.android.LiveKit
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import livekit.org.webrtc.EglBase
import java.io.File

/** 字幕语言变了：记住选择；字幕正在跑时按新语言重连。 */
internal fun applyCaptionLangs(
    ctx: android.content.Context, capSrc: MutableState<String>, capDst: MutableState<String>, captionWs: MutableState<CaptionWs?>,
    token: MutableState<String?>, captions: SnapshotStateList<CapLine>, room: MutableState<Room?>, scope: CoroutineScope,
    status: MutableState<String>, peerLiveTxt: MutableState<String?>,
) {
    // Both choices are saved before anything else, even when captions are off.
    CaptionLang.setSrc(ctx, capSrc.value)
    CaptionLang.setDst(ctx, capDst.value)
    // Reconnecting happens only when a caption socket is running; otherwise saving the choices is
    // all that happens.
    if (captionWs.value == null) return
    captionWs.value?.stop()
    // The old socket is stopped and cleared before a new one starts, so at most one runs at a
    // time.
    captionWs.value = null
    val tk = token.value ?: return
    // Without a token or a joined room, the function returns with captionWs left null.
    if (room.value == null) return
    // The new socket starts with the languages just chosen.
    captionWs.value = startCaptions(ctx, tk, capSrc, capDst, captions, scope, status, peerLiveTxt)
}

/**
 * Builds a CaptionWs with the current source language and starts it straight away, then sets the
 * status. Non-final text replaces peerLiveTxt as "who text", and final text is appended to
 * captions with the source label (the auto label when the source is blank). The translation
 * callback reads capDst at call time and falls back to CaptionLang.target when it is blank.
 */
private fun startCaptions(
    ctx: android.content.Context, tk: String, capSrc: MutableState<String>, capDst: MutableState<String>, captions: SnapshotStateList<CapLine>,
    scope: CoroutineScope, status: MutableState<String>, peerLiveTxt: MutableState<String?>,
): CaptionWs = CaptionWs(
    scope, Api.CAPTION_URL, tk, capSrc.value, { status.value = it },
    { isFinal, who, text ->
        if (!isFinal) peerLiveTxt.value = "$who $text"
        else captions.add(CapLine(who, if (capSrc.value.isBlank()) Lang.t("自动") else Lang.t(Lang.name(capSrc.value)), text))
    },
    { wsToken, _, line -> Api.subtitle(ctx, wsToken, line, capDst.value.ifBlank { CaptionLang.target(ctx) }) },
).also { it.start(); status.value = Lang.t("字幕实时 · {0}", Lang.name(capDst.value)) }

@Composable
fun RoomScreen(roomId: String, video: Boolean, onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val clip = LocalClipboardManager.current
    // One EglBase is created for the lifetime of the screen and shared by both video renderers.
    val eglBase = remember { EglBase.create() }
    val room = remember { mutableStateOf<Room?>(null) }
    val token = remember { mutableStateOf<String?>(null) }
    val shortCode = remember { mutableStateOf("") }
    val status = remember { mutableStateOf(Lang.t("连接中…")) }
    val captions = remember { mutableStateListOf<CapLine>() }
    val captionWs = remember { mutableStateOf<CaptionWs?>(null) }
    val captionOn = remember { mutableStateOf(false) }
    val micTap = remember { mutableStateOf<MicTapBridge?>(null) }
    val sinkInstalled = remember { mutableStateOf(false) }
    val micFallback = remember { mutableStateOf<MicFallback?>(null) }
    val capSrc = remember { mutableStateOf(CaptionLang.src(ctx)) }
    val capDst = remember { mutableStateOf(CaptionLang.dst(ctx)) }
    val openSrc = remember { mutableStateOf(false) }
    val openDst = remember { mutableStateOf(false) }
    val peerLiveWho = remember { mutableStateOf<String?>(null) }
    val peerLiveTxt = remember { mutableStateOf<String?>(null) }
    val micOn = remember { mutableStateOf(true) }
    val camOn = remember { mutableStateOf(video) }
    val localTrack = remember { mutableStateOf<VideoTrack?>(null) }
    val remoteTrack = remember { mutableStateOf<VideoTrack?>(null) }
    val remoteCamOn = remember { mutableStateOf(false) }
    val recording = remember { mutableStateOf(false) }
    val recSec = remember { mutableStateOf(0) }
    // recorder holds the active MediaRecorder together with its output file, or null while not
    // recording.
    val recorder = remember { mutableStateOf<Pair<MediaRecorder, File>?>(null) }

    // The join runs in a fixed order: get the token from the server, create and connect the
    // LiveKit room, enable the microphone, optionally the camera, then start the event collector
    // and the track pollers. Everything launched here is a child of this effect, so it is
    // cancelled when roomId changes or the screen leaves.
    LaunchedEffect(roomId) {
        try {
            val r: NativeRoom = Api.joinRoom(ctx, roomId, video)
            token.value = r.token; shortCode.value = r.shortCode
            val rm = LiveKit.create(ctx.applicationContext)
            // connect suspends until it is connected or throws. room is set only after that, so
            // the buttons see null until the join succeeds.
            rm.connect(r.url, r.token)
            room.value = rm
            rm.localParticipant.setMicrophoneEnabled(true)
            if (video) RoomCameraToggle(true, room, ctx, camOn)
            status.value = Lang.t("通话中")
            launch { collectRoomEvents(rm, scope, peerLiveWho, peerLiveTxt, capDst, ctx, r, captions) }
            launch { LocalTrackPoller(rm, localTrack).run() }
            launch { RemoteTrackPoller(rm, remoteTrack, remoteCamOn).run() }
            installMicTapSink(rm, captionOn, captionWs, micTap, sinkInstalled)
            // MicFallback starts only when installing the mic tap sink did not mark sinkInstalled.
            if (!sinkInstalled.value) micFallback.value = MicFallback(PcmForwarder(captionOn, captionWs)).also { it.start() }
        } catch (e: Exception) { status.value = e.message ?: Lang.t("连接失败") }
    }
    // The disposer receives the state holders themselves, so cleanup uses the latest room, short
    // code and caption socket at the moment the screen leaves.
    DisposableEffect(Unit) { RoomDisposable(this, shortCode, ctx, room, eglBase, micFallback, captionWs) }

    Column(Modifier.fillMaxSize()) {
        BackBar(if (video) Lang.t("视频通话") else Lang.t("语音通话"), onBack)
        Text(status.value, Modifier.padding(horizontal = 16.dp), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Video calls get one 180.dp row with the remote view on the left and the local view on
        // the right, each taking half the width.
        if (video) Row(Modifier.fillMaxWidth().height(180.dp)) {
            // Each renderer stores its current track in its tag. update swaps renderers only when
            // the track object changes, removing the view from the old track before adding it to
            // the new one.
            listOf(remoteTrack, localTrack).forEach { t ->
                AndroidView(
                    factory = { c -> TextureViewRenderer(c).also { it.init(eglBase.eglBaseContext, null) } },
                    update = { v -> val tr = t.value; if (v.tag !== tr) { (v.tag as? VideoTrack)?.removeRenderer(v); tr?.addRenderer(v); v.tag = tr } },
                    onRelease = VideoViewReleaser, modifier = Modifier.weight(1f).fillMaxSize(),
                )
            }
        }
        Row {
            Box {
                TextButton(onClick = { {}.OpenSrcShow(openSrc) }) { Text(Lang.t("我方语言") + "：" + Lang.t(Lang.name(capSrc.value)), fontSize = 12.sp) }
                DropdownMenu(expanded = openSrc.value, onDismissRequest = { {}.OpenSrcHide(openSrc) }) {
                    with(SrcMenuContent(openSrc, capSrc, ctx, capDst, captionWs, token, captions, room, scope, status, peerLiveTxt)) { invoke() }
                }
            }
            Box {
                TextButton(onClick = DstOpenAction(openDst)) { Text(Lang.t("翻译语言") + "：" + Lang.t(Lang.name(capDst.value)), fontSize = 12.sp) }
                DropdownMenu(expanded = openDst.value, onDismissRequest = DstCloseAction(openDst)) {
                    with(DstMenuContent(openDst, capDst, ctx, capSrc, captionWs, token, captions, room, scope, status, peerLiveTxt)) { invoke() }
                }
            }
        }
        // The live line shows only while it is not blank, prefixed by the speaker and a full-width
        // colon when peerLiveWho is set.
        peerLiveTxt.value?.takeIf { it.isNotBlank() }?.let { Text((peerLiveWho.value?.let { "$it：" } ?: "") + it, Modifier.padding(horizontal = 16.dp), fontSize = 13.sp) }
        LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp)) {
            // Captions have no key and the index is unused, so rows are tracked by position as
            // lines are appended.
            itemsIndexed(captions) { _, c ->
                Text(c.who + " · " + c.orig, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                if (c.tr.isNotBlank()) Text(c.tr, fontSize = 14.sp)
            }
        }
        Row(Modifier.fillMaxWidth().padding(8.dp)) {
            // Turning captions on starts a socket only once a token exists; before the join
            // finishes, only the flag flips. Turning them off stops and clears the socket.
            TextButton(onClick = {
                captionOn.value = !captionOn.value
                if (captionOn.value) token.value?.let { tk -> captionWs.value = startCaptions(ctx, tk, capSrc, capDst, captions, scope, status, peerLiveTxt) }
                else { captionWs.value?.stop(); captionWs.value = null }
            }) { Text(if (captionOn.value) Lang.t("关字幕") else Lang.t("开字幕")) }
            // The flag flips first, then RoomMicToggle applies it in a coroutine.
            TextButton(onClick = { micOn.value = !micOn.value; scope.launch { RoomMicToggle(room, micOn) } }) { Text(if (micOn.value) Lang.t("静音") else Lang.t("开麦")) }
            // The camera toggle does the same as the mic: flip the flag, then apply it in a
            // coroutine.
            if (video) TextButton(onClick = { camOn.value = !camOn.value; scope.launch { RoomCameraToggle(camOn.value, room, ctx, camOn) } }) { Text(if (camOn.value) Lang.t("关摄像头") else Lang.t("开摄像头")) }
            TextButton(onClick = { scope.launch {
                // The invitation uses the default template, else the first template, else "{code}"
                // alone; a failed fetch counts as no templates.
                val tpl = runCatching { Api.callTemplates(ctx).items }.getOrNull().orEmpty().let { l -> l.firstOrNull { it.isDefault } ?: l.firstOrNull() }
                // Every {code} is replaced with the short code. For example, "Join {code}" with
                // code AB12 gives "Join AB12".
                val text = (tpl?.body ?: "{code}").replace("{code}", shortCode.value)
                clip.setText(AnnotatedString(text)); status.value = Lang.t("邀请已复制")
            } }) { Text(Lang.t("邀请")) }
            // With no active recorder this starts one; otherwise it stops and uploads.
            TextButton(onClick = {
                val cur = recorder.value
                if (cur == null) {
                    runCatching {
                        // Each recording gets its own file in the cache directory, named with the
                        // current millisecond time.
                        val f = File(ctx.cacheDir, "call-${System.currentTimeMillis()}.m4a")
                        // The no-argument MediaRecorder constructor is deprecated on newer
                        // Android, hence the suppression. The setup calls must run in this order,
                        // ending in prepare and start, or MediaRecorder throws
                        // IllegalStateException.
                        @Suppress("DEPRECATION") val r = MediaRecorder()
                        r.setAudioSource(MediaRecorder.AudioSource.MIC); r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                        r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); r.setOutputFile(f.absolutePath); r.prepare(); r.start()
                        // State is set only after start succeeds. Any failure leaves recorder null
                        // and shows the message in the status line.
                        recorder.value = r to f; recSec.value = 0; recording.value = true
                        scope.launch { RecordingTimer(recording, recSec) }
                    }.onFailure { status.value = Lang.t("录音打不开：{0}", it.message ?: "") }
                } else {
                    // State is cleared first so the button label flips back at once.
                    recorder.value = null; recording.value = false
                    // stop and release are wrapped separately, so release still runs if stop
                    // throws, as MediaRecorder does when too little was recorded.
                    runCatching { cur.first.stop() }; runCatching { cur.first.release() }
                    // The file's bytes and the elapsed seconds are read inside the coroutine, then
                    // handed to RecordingUpload along with the short code.
                    scope.launch { RecordingUpload(ctx, cur.second.readBytes(), recSec.value, shortCode) }
                }
            }) { Text(if (recording.value) Lang.t("停止录音 {0}s", recSec.value) else Lang.t("录音")) }
            // Hanging up waits for RoomEndCall, then clears shortCode before calling onBack.
            TextButton(onClick = { scope.launch { RoomEndCall(shortCode, ctx, room); shortCode.value = ""; onBack() } }) { Text(Lang.t("挂断"), color = MaterialTheme.colorScheme.error) }
        }
    }
}
