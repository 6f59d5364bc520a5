/*
 * Sends every picked library item to the conversation, reports the count and closes the dialog. On
 * failure the error shows in err, and sending is cleared in all cases.
 */
package com.gardania.kefu.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang

// 发送多选的素材，成功后回报条数并关闭对话框
internal suspend fun sendPickedMedia(
    ctx: Context,
    convId: String,
    onSent: (Int) -> Unit,
    onDismiss: () -> Unit,
    picked: MutableState<Set<String>>,
    err: MutableState<String>,
    sending: MutableState<Boolean>,
) {
    try {
        Api.sendLibraryMedia(ctx, convId, picked.value.toList())
        onSent(picked.value.size)
        // Skipped when the send throws.
        onDismiss()
    } catch (e: Exception) {
        err.value = e.message ?: Lang.t("发送失败")
    } finally {
        sending.value = false
    }
}
