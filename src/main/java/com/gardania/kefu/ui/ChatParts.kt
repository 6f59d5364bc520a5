/*
 * Pieces of the conversation screen: loading a conversation, the message bubble, pending uploads,
 * resending a failed text and the AI sheet.
 */
package com.gardania.kefu.ui

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Msg
import com.gardania.kefu.data.MsgDb
import com.gardania.kefu.data.uploadMedia
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 加载会话与消息：先显示本地缓存，再用服务器结果替换并落库。silent 时不显示加载中。 */
suspend fun loadChat(
    ctx: Context, cid: String,
    msgs: MutableState<List<Msg>>, loading: MutableState<Boolean>, conv: MutableState<ConvItem?>,
    contactId: MutableState<in String>, title: MutableState<String>, err: MutableState<in String>,
    silent: Boolean = false,
) {
    // A normal load turns on the spinner and seeds the list from the local cache only when nothing
    // is shown yet, so cached data never overwrites a list already on screen. A silent load skips
    // both steps.
    if (!silent) { loading.value = true; if (msgs.value.isEmpty()) msgs.value = MsgDb.load(ctx, cid) }
    try {
        // The conversation is fetched before the messages, so if it fails the message request is
        // never made and the current list stays.
        val c = Api.conversation(ctx, cid)
        conv.value = c
        contactId.value = c.contactId ?: ""
        // The title falls back from displayName, to groupSubject when it is non-null, to
        // pseudonym, and last to the translated word for customer.
        title.value = c.displayName.ifBlank { c.groupSubject ?: c.pseudonym.ifBlank { Lang.t("客户") } }
        msgs.value = Api.messages(ctx, cid)
        // A failed cache write is ignored so that it cannot turn a successful load into an error.
        runCatching { MsgDb.save(ctx, cid, msgs.value) }
    } catch (e: Exception) {
        // Failures from either request end up here, and a null message is replaced by the
        // translated "load failed" text.
        err.value = e.message ?: Lang.t("加载失败")
    } finally {
        // This runs on success and on failure, and also in silent mode, so loading is always false
        // when the function returns.
        loading.value = false
    }
}

/** 重发一条发送失败的文字消息。 */
internal class SendMessageAction(
    private val scope: CoroutineScope, private val ctx: Context, private val cid: String, private val m: Msg,
    private val msgs: MutableState<List<Msg>>, private val loading: MutableState<Boolean>, private val conv: MutableState<ConvItem?>,
    private val contactId: MutableState<String>, private val title: MutableState<String>, private val err: MutableState<String?>,
) : () -> Unit {
    /**
     * The resend posts the stored body again, then reloads silently so the screen shows the
     * server's list without a spinner. A send failure skips the reload; errors during the reload
     * are recorded inside loadChat.
     */
    override fun invoke() {
        scope.launch {
            try {
                Api.sendText(ctx, cid, m.body)
                loadChat(ctx, cid, msgs, loading, conv, contactId, title, err, true)
            } catch (e: Exception) { err.value = e.message ?: Lang.t("发送失败") }
        }
    }
}

/** 正在上传的一个附件。 */
data class PendingSend(val key: String, val uri: Uri, val name: String, val mime: String, val failed: Boolean = false, val progress: Float = 0f)

/** 上传一个附件：进度写回 pendings；成功后移除并让消息列表重载，失败则标记 failed。 */
internal suspend fun upOne(ctx: Context, cid: String, mainHandler: Handler, pendings: MutableState<List<PendingSend>>, reloadKey: MutableState<Int>, send: PendingSend) {
    /**
     * Every state write goes through mainHandler, because the progress callback can run on another
     * thread. The write matches entries by key, so other pending uploads stay unchanged, and
     * nothing happens if the entry is already gone.
     */
    fun update(f: (PendingSend) -> PendingSend) = mainHandler.post { pendings.value = pendings.value.map { if (it.key == send.key) f(it) else it } }
    try {
        // A null stream throws an ApiException with code 0, which the catch below turns into a
        // failed entry.
        val bytes = ctx.contentResolver.openInputStream(send.uri)?.use { it.readBytes() } ?: throw Api.ApiException(0, Lang.t("读取文件失败"))
        // The progress is the fraction of bytes sent; for example, 4096 of 16384 gives 0.25. A
        // total of 0 gives 0 and avoids dividing by zero.
        uploadMedia(cid, ctx, bytes, send.name, send.mime, "") { done, total -> update { it.copy(progress = if (total > 0) done.toFloat() / total else 0f) } }
        // On success, a single post removes the entry and bumps reloadKey, so the message list
        // reloads once the file is on the server.
        mainHandler.post { pendings.value = pendings.value.filterNot { it.key == send.key }; reloadKey.value++ }
    } catch (e: Exception) {
        // Any exception keeps the entry but marks it failed, which makes PendingBubble offer retry
        // and remove.
        update { it.copy(failed = true) }
    }
}

@Composable
fun PendingBubble(ps: PendingSend, onRetry: () -> Unit, onRemove: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        // The retry and remove buttons appear only for a failed upload.
        if (ps.failed) {
            TextButton(onClick = onRetry) { Text(Lang.t("重试"), fontSize = 12.sp) }
            TextButton(onClick = onRemove) { Text(Lang.t("移除"), fontSize = 12.sp) }
        }
        // The percentage is truncated, not rounded: a progress of 0.257 shows as 25%.
        Text(
            ps.name + " · " + if (ps.failed) Lang.t("发送失败") else "${(ps.progress * 100).toInt()}%",
            Modifier.background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f), RoundedCornerShape(12.dp)).padding(10.dp), fontSize = 13.sp,
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Bubble(
    msg: Msg, cid: String, senderName: String?, localTr: String?,
    onRetry: () -> Unit, onQuote: () -> Unit, onCopy: () -> Unit, onTranslate: () -> Unit, onRecall: () -> Unit,
) {
    val out = msg.direction == "out"
    val showActions = remember { mutableStateOf(false) }
    val confirmRecall = remember { mutableStateOf(false) }
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    // The effect is keyed on msg.id, so it restarts whenever this bubble is reused for a different
    // message.
    DisposableEffect(msg.id) { BubbleDisposableEffect(this, player) }
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), horizontalAlignment = if (out) Alignment.End else Alignment.Start) {
        senderName?.let { Text(it, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant) }
        Box {
            Column(
                Modifier.widthIn(max = 280.dp)
                    .background(if (out) MaterialTheme.colorScheme.primary.copy(alpha = 0.16f) else MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
                    .combinedClickable(onLongClick = { showActions.value = true }, onClick = {
                        if (msg.type == "voice") msg.mediaUrl?.let { u ->
                            runCatching { player.value?.release(); player.value = MediaPlayer().apply { setDataSource(Api.abs(u)); prepareAsync(); setOnPreparedListener { it.start() } } }
                        }
                    })
                    .padding(10.dp),
            ) {
                msg.quoteBody?.let { Text("「$it」", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                Text(
                    when {
                        // The checks run in order, so a recalled message shows the recall notice
                        // whatever its type; an attachment shows its body, or its URL when the
                        // body is blank.
                        msg.status == "recalled" -> Lang.t("消息已撤回")
                        msg.type == "voice" -> "🎤 " + Lang.t("语音") + " ▶"
                        msg.type == "image" || msg.type == "video" || msg.type == "file" -> "📎 " + msg.body.ifBlank { msg.mediaUrl ?: "" }
                        else -> msg.body
                    },
                    fontSize = 15.sp,
                )
                (localTr ?: msg.translated)?.let { Text(it, fontSize = 13.sp, color = MaterialTheme.colorScheme.primary) }
            }
            DropdownMenu(expanded = showActions.value, onDismissRequest = { showActions.value = false }) {
                DropdownMenuItem(text = { Text(Lang.t("引用")) }, onClick = BubbleQuoteAction(onQuote, showActions))
                DropdownMenuItem(text = { Text(Lang.t("复制")) }, onClick = BubbleCopyAction(onCopy, showActions))
                DropdownMenuItem(text = { Text(Lang.t("翻译")) }, onClick = BubbleTranslateAction(onTranslate, showActions))
                // Recall is offered only for outgoing messages that are not yet recalled, and it
                // first opens a confirmation instead of acting at once.
                if (out && msg.status != "recalled") DropdownMenuItem(text = { Text(Lang.t("撤回")) }, onClick = BubbleRecallRequestAction(showActions, confirmRecall))
            }
        }
        // The resend button appears only when the status is "failed"; the caller decides what
        // onRetry does.
        if (msg.status == "failed") TextButton(onClick = onRetry) { Text(Lang.t("发送失败，点此重发"), fontSize = 12.sp, color = MaterialTheme.colorScheme.error) }
    }
    // The confirmation dialog sits outside the bubble column and appears only after the recall
    // item sets confirmRecall.
    if (confirmRecall.value) {
        AlertDialog(
            onDismissRequest = BubbleRecallCancelAction(confirmRecall),
            text = { Text(Lang.t("撤回这条消息？")) },
            confirmButton = { TextButton(onClick = BubbleRecallConfirmAction(onRecall, confirmRecall)) { Text(Lang.t("撤回")) } },
            dismissButton = { TextButton(onClick = BubbleRecallCancelAction(confirmRecall)) { Text(Lang.t("取消")) } },
        )
    }
}

/** AI 面板：AI 分析 / 聊单军师 的结果，可重试、复制、关闭。 */
@Composable
fun AiSheet(skill: String, aiText: String, aiBusy: Boolean, onRetry: () -> Unit, onClose: () -> Unit) {
    val clip = LocalClipboardManager.current
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(if (skill == "deal_coach") Lang.t("聊单军师") else Lang.t("AI 分析")) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // While the request is busy, a spinner replaces the text.
                if (aiBusy) CircularProgressIndicator() else Text(aiText, fontSize = 13.sp)
            }
        },
        confirmButton = {
            Row {
                // Copying is offered only for the deal_coach skill once a result is in. Retry is
                // disabled while busy, and close is always available.
                if (skill == "deal_coach" && !aiBusy) TextButton(onClick = { clip.setText(AnnotatedString(aiText)) }, content = AiSheetLabels.copyScript)
                TextButton(onClick = onRetry, enabled = !aiBusy, content = AiSheetLabels.retry)
                TextButton(onClick = onClose, content = AiSheetLabels.close)
            }
        },
    )
}
