/*
 * Uploads one media file to a conversation as a multipart form with the session cookie and returns
 * the response text. Network failures, 401 (which logs out), non-2xx codes and ok:false replies
 * surface as ApiException.
 */
package com.gardania.kefu.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// 媒体消息上传（multipart，沿用 fbs Cookie）。
// onProgress 非空时回传已发送 / 总字节；响应含 "ok":false 时按发送失败处理。
internal suspend fun uploadMedia(
    cid: String,
    ctx: Context,
    bytes: ByteArray,
    name: String,
    mime: String,
    caption: String,
    onProgress: ((Long, Long) -> Unit)? = null,
): String = withContext(Dispatchers.IO) {
    // ProgressRequestBody wraps the bytes only when a callback is given; otherwise they go as a
    // plain body of the given MIME type.
    val fileBody = if (onProgress != null) ProgressRequestBody(bytes, mime, onProgress)
                   else bytes.toRequestBody(mime.toMediaType())
    val mb = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("file", name, fileBody)
    // A blank caption leaves the caption part out entirely.
    if (caption.isNotBlank()) mb.addFormDataPart("caption", caption)
    val req = Request.Builder().url("${Api.BASE}/api/conversations/$cid/media").post(mb.build())
    Api.cookie(ctx)?.let { req.header("Cookie", "fbs=$it") }
    val resp = try { Api.client.newCall(req.build()).execute() }
               catch (_: Exception) { throw Api.ApiException(0, Lang.t("上传失败，网络不通")) }
    resp.use {
        val text = it.body?.string().orEmpty()
        if (it.code == 401) { Api.logout(ctx); throw Api.ApiException(401, Lang.t("登录已过期，请重新登录")) }
        if (!it.isSuccessful) throw Api.ApiException(it.code, Api.detailOf(text) ?: Lang.t("上传失败（{0}）", it.code))
        // A 2xx reply can still report failure; this plain substring match needs exactly
        // "ok":false with no space after the colon.
        if (text.contains("\"ok\":false")) {
            // Pulls the first error string, e.g. "error": "too big" appends ：too big to the
            // send-failed text; with no error field only that text remains.
            val err = Regex("\"error\"\\s*:\\s*\"([^\"]*)\"").find(text)?.groupValues?.get(1).orEmpty()
            throw Api.ApiException(400, Lang.t("发送失败") + if (err.isNotBlank()) "：$err" else "")
        }
        text
    }
}
