/*
 * Follows the same cookie-authenticated flow as raw, but sends a caller-built RequestBody with any
 * HTTP method. Every 401 logs out, and Set-Cookie is not read.
 */
package com.gardania.kefu.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody

// 自定义 RequestBody 的通用请求。
internal suspend fun rawBody(path: String, ctx: Context, method: String, body: RequestBody): String =
    withContext(Dispatchers.IO) {
        val req = Request.Builder().url(Api.BASE + path)
        Api.cookie(ctx)?.let { req.header("Cookie", "fbs=$it") }
        req.method(method, body)
        val resp = try { Api.client.newCall(req.build()).execute() }
        catch (_: Exception) { throw Api.ApiException(0, Lang.t("网络连接失败")) }
        resp.use {
            val text = it.body?.string().orEmpty()
            if (it.code == 401) { Api.logout(ctx); throw Api.ApiException(401, Lang.t("登录已过期，请重新登录")) }
            // The error text comes from Api.friendlyError, which is given both the status code and
            // the raw response body.
            if (!it.isSuccessful) throw Api.ApiException(it.code, Api.friendlyError(it.code, text))
            text
        }
    }
