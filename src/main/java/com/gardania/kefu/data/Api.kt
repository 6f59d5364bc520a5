/*
 * The app's backend client. Holds the server address, the fbs session (cookie, user name, server)
 * kept in SharedPreferences, the shared OkHttp client and Json, and one call per endpoint the
 * screens use. Every call goes through raw / rawBody / uploadMedia, which turn failures into
 * ApiException.
 */
package com.gardania.kefu.data

import android.content.Context
import com.gardania.kefu.BuildConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.add
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

object Api {
    class ApiException(val code: Int, message: String) : Exception(message)

    private const val PREFS = "jdy_session"

    /** 服务器地址：系统属性 kefu.server 优先，其次登录时保存的地址，最后是打包地址。 */
    @Volatile var BASE: String = BuildConfig.BASE_URL
    val CAPTION_URL: String get() = BASE.replaceFirst("http", "ws") + "/ws/caption"

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
    val json = Json { ignoreUnknownKeys = true; coerceInputValues = true; explicitNulls = false }

    private var appCtx: Context? = null
    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun loadServer(ctx: Context) {
        appCtx = ctx.applicationContext
        val saved = prefs(ctx).getString("server", null)?.takeIf { BuildConfig.ALLOW_SERVER_SWITCH && it.isNotBlank() }
        BASE = (System.getProperty("kefu.server") ?: saved ?: BuildConfig.BASE_URL).trimEnd('/')
    }

    fun loggedIn(ctx: Context): Boolean = !cookie(ctx).isNullOrBlank()
    fun cookie(ctx: Context): String? = prefs(ctx).getString("fbs", null)
    fun userName(ctx: Context): String = prefs(ctx).getString("user", "") ?: ""
    fun saveSession(ctx: Context, cookie: String, userName: String) {
        prefs(ctx).edit().putString("fbs", cookie).putString("user", userName).apply()
    }
    fun logout(ctx: Context) { prefs(ctx).edit().remove("fbs").remove("user").apply() }

    /** 取响应里的 detail / error 文本；不是 JSON 或没有这两个字段时为 null。 */
    fun detailOf(text: String): String? = runCatching {
        val o = json.parseToJsonElement(text) as JsonObject
        (o["detail"] ?: o["error"])?.jsonPrimitive?.content
    }.getOrNull()?.takeIf { it.isNotBlank() }

    fun friendlyError(code: Int, text: String): String = detailOf(text) ?: when (code) {
        403 -> Lang.t("没有权限")
        404 -> Lang.t("内容不存在")
        413 -> Lang.t("文件太大")
        in 500..599 -> Lang.t("服务器出错（{0}）", code)
        else -> Lang.t("请求失败（{0}）", code)
    }

    /** 相对地址补成完整地址；空值为 null。 */
    fun abs(url: String?): String? = when {
        url.isNullOrBlank() -> null
        url.startsWith("http://") || url.startsWith("https://") -> url
        else -> BASE + (if (url.startsWith("/")) url else "/$url")
    }

    private inline fun <reified T> body(v: T): String = json.encodeToString(v)

    // ---- 登录 ----
    suspend fun login(ctx: Context, server: String?, email: String, password: String) {
        if (!server.isNullOrBlank()) { BASE = server.trimEnd('/'); prefs(ctx).edit().putString("server", BASE).apply() }
        logout(ctx)
        val me = json.decodeFromString<Member>(raw("/api/auth/login", ctx, "POST", body(mapOf("email" to email, "password" to password))))
        saveSession(ctx, cookie(ctx) ?: throw ApiException(401, Lang.t("登录失败")), me.name)
    }
    suspend fun me(ctx: Context): Member = json.decodeFromString(raw("/api/me", ctx))

    // ---- 会话 ----
    suspend fun conversations(ctx: Context, assignee: String? = null): List<ConvItem> =
        json.decodeFromString(raw("/api/conversations" + (assignee?.let { "?assignee=$it" } ?: ""), ctx))
    suspend fun conversation(ctx: Context, cid: String): ConvItem = json.decodeFromString(raw("/api/conversations/$cid", ctx))
    suspend fun messages(ctx: Context, cid: String): List<Msg> = json.decodeFromString(raw("/api/conversations/$cid/messages", ctx))
    suspend fun sendText(ctx: Context, cid: String, text: String, quoteId: Long? = null): Msg =
        json.decodeFromString(raw("/api/conversations/$cid/messages", ctx, "POST",
            body(buildJsonObject { put("body", text); quoteId?.let { put("quote_id", it) } })))
    suspend fun recall(ctx: Context, cid: String, msgId: Long) { raw("/api/conversations/$cid/messages/$msgId/recall", ctx, "POST") }
    suspend fun translateMessage(ctx: Context, cid: String, msgId: Long): String =
        raw("/api/conversations/$cid/messages/$msgId/translate", ctx, "POST")
    suspend fun sendVoice(ctx: Context, cid: String, bytes: ByteArray, mime: String): String =
        uploadMedia(cid, ctx, bytes, "voice.m4a", mime, "")
    suspend fun sendLibraryMedia(ctx: Context, cid: String, ids: List<String>) {
        raw("/api/conversations/$cid/library", ctx, "POST", body(buildJsonObject { putJsonArray("ids") { ids.forEach { add(it) } } }))
    }
    suspend fun resolve(ctx: Context, cid: String) { raw("/api/conversations/$cid/resolve", ctx, "POST") }
    suspend fun claim(ctx: Context, cid: String) { raw("/api/conversations/$cid/claim", ctx, "POST") }
    suspend fun transfer(ctx: Context, cid: String, memberId: String, note: String) {
        raw("/api/conversations/$cid/transfer", ctx, "POST", body(mapOf("to" to memberId, "note" to note)))
    }
    suspend fun rateConversation(ctx: Context, cid: String, score: Int) {
        raw("/api/conversations/$cid/csat", ctx, "POST", body(buildJsonObject { put("score", score) }))
    }
    suspend fun groupMembers(ctx: Context, cid: String): GroupMembersPage = json.decodeFromString(raw("/api/conversations/$cid/members", ctx))

    // ---- 客户与标签 ----
    suspend fun contacts(ctx: Context): List<Contact> = json.decodeFromString(raw("/api/contacts", ctx))
    suspend fun tagsTree(ctx: Context): List<TagParent> = json.decodeFromString(raw("/api/tags/tree", ctx))
    suspend fun createTag(ctx: Context, name: String, parentId: String?): TagItem =
        json.decodeFromString(raw("/api/tags", ctx, "POST", body(mapOf("name" to name, "parent_id" to parentId))))
    suspend fun setContactTags(ctx: Context, contactId: String, tagIds: List<String>): TagSaveResult =
        json.decodeFromString(raw("/api/contacts/$contactId/tags", ctx, "POST", body(buildJsonObject { putJsonArray("tag_ids") { tagIds.forEach { add(it) } } })))
    suspend fun aiAnalyze(ctx: Context, contactId: String, mode: String, skill: String = "", question: String = ""): AiAnalyzeResult =
        json.decodeFromString(raw("/api/contacts/$contactId/ai-analyze", ctx, "POST", body(mapOf("mode" to mode, "skill" to skill, "question" to question))))

    // ---- 工具 ----
    suspend fun quickReplies(ctx: Context): List<QuickReply> = json.decodeFromString(raw("/api/quick-replies", ctx))
    suspend fun createQuickReply(ctx: Context, title: String, body: String, isPublic: Boolean) {
        raw("/api/quick-replies", ctx, "POST", body(buildJsonObject { put("title", title); put("body", body); put("is_public", isPublic) }))
    }
    suspend fun materials(ctx: Context): List<Material> = json.decodeFromString(raw("/api/library", ctx))
    suspend fun broadcasts(ctx: Context): List<Broadcast> = json.decodeFromString(raw("/api/broadcasts", ctx))
    suspend fun createBroadcast(ctx: Context, text: String, contactIds: List<String>) {
        raw("/api/broadcasts", ctx, "POST", body(buildJsonObject { put("text", text); putJsonArray("contact_ids") { contactIds.forEach { add(it) } } }))
    }
    suspend fun perf(ctx: Context): List<PerfRow> = json.decodeFromString(raw("/api/reports/perf", ctx))
    suspend fun miniApps(ctx: Context): List<MiniApp> = json.decodeFromString(raw("/api/mini-apps", ctx))
    suspend fun deviceAgents(ctx: Context): AgentPage = json.decodeFromString(raw("/api/devices/agents", ctx))
    suspend fun devices(ctx: Context, agentId: String): List<Device> = json.decodeFromString(raw("/api/devices?agent=$agentId", ctx))
    suspend fun aiDaily(ctx: Context): AiDailyPage = json.decodeFromString(raw("/api/ai/daily", ctx))
    suspend fun runAiDaily(ctx: Context) { raw("/api/ai/daily/run", ctx, "POST") }

    // ---- 团队与接待 ----
    suspend fun team(ctx: Context): List<Member> = json.decodeFromString(raw("/api/team", ctx))
    suspend fun createMember(ctx: Context, email: String, name: String, role: String, password: String) {
        raw("/api/team", ctx, "POST", body(mapOf("email" to email, "name" to name, "role" to role, "password" to password)))
    }
    suspend fun updateMember(ctx: Context, id: String, body: String) { raw("/api/team/$id", ctx, "PATCH", body) }
    /** 切换在线；返回上线时接走的会话数。 */
    suspend fun setPresence(ctx: Context, online: Boolean): Int =
        (json.parseToJsonElement(raw("/api/me/presence", ctx, "POST", body(buildJsonObject { put("online", online) }))) as JsonObject)["taken"]
            ?.jsonPrimitive?.content?.toIntOrNull() ?: 0

    // ---- 系统升级 ----
    suspend fun updatesStatus(ctx: Context): UpdateStatus = json.decodeFromString(raw("/api/system/updates", ctx))
    suspend fun updatesUpgrade(ctx: Context, version: String) {
        raw("/api/system/updates/upgrade", ctx, "POST", body(mapOf("version" to version)))
    }
    suspend fun applyUpdate(ctx: Context, version: String) = updatesUpgrade(ctx, version)

    // ---- 通话 ----
    suspend fun joinRoom(ctx: Context, roomId: String, video: Boolean): NativeRoom =
        json.decodeFromString(raw("/api/rtc/rooms/$roomId/join", ctx, "POST", body(buildJsonObject { put("video", video) })))
    suspend fun callTemplates(ctx: Context): CallTplPage = json.decodeFromString(raw("/api/rtc/templates", ctx))
    /** 字幕翻译：返回（原文, 译文）；失败时译文为 null。 */
    suspend fun subtitle(ctx: Context, token: String, text: String, dst: String): Pair<String, String?> = try {
        val o = json.parseToJsonElement(raw("/api/rtc/subtitle", ctx, "POST",
            body(mapOf("token" to token, "text" to text, "dst" to dst)), logoutOn401 = false)) as JsonObject
        Pair(o["text"]?.jsonPrimitive?.content ?: text, o["translated"]?.jsonPrimitive?.content)
    } catch (e: ApiException) { Pair(text, null) }
    suspend fun endCall(ctx: Context, shortCode: String): String = raw("/api/rtc/rooms/$shortCode/end", ctx, "POST", logoutOn401 = false)
    /** 上传通话录音，返回服务器保存路径。 */
    suspend fun uploadRecording(bytes: ByteArray, shortCode: String, sec: Int, kind: String): String? {
        val ctx = appCtx ?: return null
        val mb = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "$kind.m4a", bytes.toRequestBody("audio/mp4".toMediaType()))
            .addFormDataPart("sec", sec.toString()).build()
        val o = json.parseToJsonElement(rawBody("/api/rtc/rooms/$shortCode/recording", ctx, "POST", mb)) as JsonObject
        return o["path"]?.jsonPrimitive?.content
    }
    suspend fun calls(ctx: Context): List<CallItem> = json.decodeFromString(raw("/api/calls", ctx))
    suspend fun callCaptions(ctx: Context, callId: String): CallCaptionsPage = json.decodeFromString(raw("/api/calls/$callId/captions", ctx))
}
