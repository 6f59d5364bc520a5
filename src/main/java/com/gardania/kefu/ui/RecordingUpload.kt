/*
 * Uploads audio bytes under the current short code with their length in seconds, then reports
 * success or failure in a toast.
 */
package com.gardania.kefu.ui

import android.widget.Toast
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import kotlinx.coroutines.CoroutineScope

internal suspend inline fun CoroutineScope.RecordingUpload(
        ctx: android.content.Context,
        bytes: ByteArray,
        sec: Int,
        shortCodeState: androidx.compose.runtime.MutableState<String>
) {
    // An exception from the upload becomes null and counts as a failure.
    val path = runCatching { Api.uploadRecording(bytes, shortCodeState.value, sec, "audio") }.getOrNull()
    Toast.makeText(
            ctx,
            if (path != null) Lang.t("已保存（{0}KB，{1}秒）", bytes.size / 1024, sec)
            else Lang.t("上传失败，请检查网络"),
            Toast.LENGTH_SHORT
    )
            .show()
}
