/*
 * Sends a request with the stored fbs session cookie and returns the body text. Connection
 * failures, 401 and other non-2xx codes become ApiException with a localized message, and a
 * refreshed fbs cookie is saved.
 */
package com.gardania.kefu.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// 通用请求：出错时抛 ApiException（中文提示）。
// logoutOn401=false 时 401 不登出、给「房间已过期」提示。
internal suspend fun raw(
    path: String,
    ctx: Context,
    method: String = "GET",
    body: String? = null,
    logoutOn401: Boolean = true,
): String = withContext(Dispatchers.IO) {
    val req = Request.Builder().url(Api.BASE + path)
    Api.cookie(ctx)?.let { req.header("Cookie", "fbs=$it") }
    // POST and PATCH send body as JSON, defaulting to {} when null; any unlisted method falls back
    // to GET.
    when (method) {
        "POST" -> req.post((body ?: "{}").toRequestBody("application/json".toMediaType()))
        "PATCH" -> req.patch((body ?: "{}").toRequestBody("application/json".toMediaType()))
        "DELETE" -> req.delete()
        else -> req.get()
    }
    val resp = try { Api.client.newCall(req.build()).execute() }
    catch (_: Exception) { throw Api.ApiException(0, Lang.t("网络连接失败，检查一下网络")) }
    resp.use {
        val text = it.body?.string().orEmpty()
        // When logoutOn401 is false the session survives, and the server's detail message is used
        // before the expired-room text.
        if (it.code == 401) {
            if (!logoutOn401) throw Api.ApiException(401, Api.detailOf(text) ?: Lang.t("房间已过期，请重新发起通话"))
            Api.logout(ctx); throw Api.ApiException(401, Lang.t("登录已过期，请重新登录"))
        }
        if (!it.isSuccessful) throw Api.ApiException(it.code, Api.detailOf(text) ?: Lang.t("请求失败（{0}）", it.code))
        // Only the value between fbs= and the first ; is stored, e.g. fbs=abc; Path=/ saves abc,
        // keeping the current user name.
        it.header("Set-Cookie")?.takeIf { c -> c.startsWith("fbs=") }?.let { c ->
            Api.saveSession(ctx, c.substringAfter("fbs=").substringBefore(";"), Api.userName(ctx))
        }
        text
    }
}
