/*
 * Fetches the latest registered app version from the backend on the IO dispatcher and decodes it
 * as AppVersion.
 */
package com.gardania.kefu.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import okhttp3.Request

/**
 * 拉取后台登记的最新安装包版本（GET /api/app/latest）。接口异常 / 非 2xx
 * 一律返回 null。
 */
internal suspend fun checkUpdate(): AppVersion? = withContext(Dispatchers.IO) {
    // Network errors, non-2xx replies and decode failures on a missing or malformed body all
    // become null via getOrNull.
    runCatching {
        Api.client.newCall(
            Request.Builder().url(Api.BASE + "/api/app/latest").get().build(),
        ).execute().use { resp ->
            if (!resp.isSuccessful) null
            else Api.json.decodeFromString<AppVersion>(resp.body?.string() ?: "")
        }
    }.getOrNull()
}
