/*
 * STAND-IN for the app's backend, for tests and the README start on this machine: an okhttp
 * mockwebserver3 Dispatcher over in-memory state. It serves every path the Api object calls (login
 * with the fbs cookie, 401 without it), the chat push websocket (/ws/push), the caption websocket
 * (/ws/caption: a result per second of audio received) and the call room websocket (/ws/rtc) that
 * the LiveKit stand-in connects to. Translation is a marker "[lang] text", since no translation
 * engine runs here. POST /stub/rooms/{code}/say lets a test speak as the remote caller. GET
 * /api/app/latest answers `latest`, and a path held in `files` (e.g. a published package) is
 * served as bytes. A system upgrade is recorded in `upgrades` and answered after a second, as a
 * real one takes a while.
 */
package com.gardania.kefu.stubs

import com.gardania.kefu.BuildConfig
import com.gardania.kefu.data.*
import kotlinx.serialization.json.*
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class KefuServer : Dispatcher() {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    val server = MockWebServer()
    val base: String get() = server.url("/").toString().trimEnd('/')

    private class Account(var member: Member, val password: String)
    private val accounts = mutableListOf(
        Account(Member("u1", "老板", "boss@kefu.test", "owner", "active", concurrentLimit = 10, dailyLimit = 0, takeConvs = true, onlineStatus = "offline"), "123456"),
        Account(Member("u2", "小王", "wang@kefu.test", "agent", "active", concurrentLimit = 5, dailyLimit = 50, takeConvs = true, onlineStatus = "online"), "123456"),
    )
    private val sessions = mutableMapOf<String, String>()
    private val ids = AtomicLong(100)
    val convs = mutableListOf(
        ConvItem("c1", contactId = "k1", displayName = "Alice", assignee_id = "u1", assigneeName = "老板", lastMsgPreview = "你好，想问下价格"),
        ConvItem("c2", contactId = "k2", displayName = "Bob", assignee_id = "u2", assigneeName = "小王", lastMsgPreview = "Hello"),
        ConvItem("c3", contactId = null, isGroup = true, groupSubject = "VIP 群", assignee_id = null),
    )
    val messages = mutableMapOf(
        "c1" to mutableListOf(Msg(1, "in", body = "你好，想问下价格")),
        "c2" to mutableListOf(Msg(2, "in", body = "Hello")),
        "c3" to mutableListOf(Msg(3, "in", body = "大家好", senderName = "Carol")),
    )
    val contacts = mutableListOf(
        Contact("k1", "Alice", "A-1", "+1 555 0101", conversationId = "c1"),
        Contact("k2", "Bob", "B-2", "+1 555 0102", conversationId = "c2"),
    )
    val tags = mutableListOf(TagParent("tp1", "阶段", listOf(TagItem("t1", "有意向", "tp1"))))
    val contactTags = mutableMapOf<String, List<String>>()
    val csat = mutableMapOf<String, Int>()
    val quick = mutableListOf(QuickReply("q1", "问候", "您好，很高兴为您服务", true))
    val library = mutableListOf(Material("m1", "产品图", "image", "/files/m1.png"))
    val broadcasts = mutableListOf<Broadcast>()
    val miniApps = mutableListOf(MiniApp("a1", "报价计算器", "/mini/quote"))
    val devices = mutableMapOf("u2" to listOf(Device("d1", "WhatsApp 1", "+1 555 0199", true)))
    val pushDevices = mutableListOf<String>()
    var updates = UpdateStatus("4.9.0", 41, 60, listOf(UpdateRelease("4.9.1", notes = "修复若干问题")), UpdateJob())
    val upgrades = mutableListOf<String>()
    val aiRuns = mutableListOf<AiDailyRun>()
    val calls = mutableListOf<CallItem>()
    val captions = mutableMapOf<String, MutableList<CallCaption>>()
    val recordings = mutableListOf<String>()
    val groupMembers = mutableMapOf("c3" to listOf(GroupMember("g1", name = "Carol", admin = true), GroupMember("g2", number = "+1 555 0177")))
    val callTemplates = mutableListOf(CallTemplate("tp", "默认", "加入通话，房间码 {code}", true))
    /** The latest published app package (GET /api/app/latest), by default the app's own version; its bytes are served from files by path. */
    var latest = AppVersion(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, "/files/app.apk")
    val files = mutableMapOf<String, ByteArray>()
    private val pushSockets = CopyOnWriteArrayList<WebSocket>()
    private val roomSockets = mutableMapOf<String, WebSocket>()

    fun start(): KefuServer { server.dispatcher = this; server.start(); return this }
    private val allSockets = CopyOnWriteArrayList<WebSocket>()
    override fun close() { allSockets.forEach { runCatching { it.close(1001, null) } }; runCatching { server.close() } }

    private fun ok(body: String, code: Int = 200) = MockResponse.Builder().code(code).addHeader("Content-Type", "application/json").body(body).build()
    private fun err(code: Int, detail: String) = ok(buildJsonObject { put("detail", detail) }.toString(), code)
    private inline fun <reified T> okJ(v: T) = ok(json.encodeToString(v))
    private fun me(r: RecordedRequest): Account? {
        val c = r.headers["Cookie"]?.substringAfter("fbs=")?.substringBefore(";") ?: return null
        return sessions[c]?.let { id -> accounts.firstOrNull { it.member.id == id } }
    }
    private fun body(r: RecordedRequest): JsonObject = runCatching { json.parseToJsonElement(r.body?.utf8() ?: "{}").jsonObject }.getOrDefault(JsonObject(emptyMap()))
    private fun JsonObject.str(k: String) = this[k]?.jsonPrimitive?.contentOrNull
    private fun push(kind: String, cid: String, msgId: Long, status: String = "") {
        val t = buildJsonObject { put("kind", kind); put("conv_id", cid); put("msg_id", msgId.toString()); put("status", status) }.toString()
        pushSockets.forEach { it.send(t) }
    }
    private fun conv(id: String) = convs.indexOfFirst { it.id == id }
    fun addMsg(cid: String, m: Msg): Msg {
        messages.getOrPut(cid) { mutableListOf() }.add(m)
        val i = conv(cid); if (i >= 0) convs[i] = convs[i].copy(lastMsgPreview = m.body)
        push("message", cid, m.id); return m
    }
    private fun ws(listener: WebSocketListener) = MockResponse.Builder().webSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) { allSockets.add(webSocket); listener.onOpen(webSocket, response) }
        override fun onMessage(webSocket: WebSocket, text: String) = listener.onMessage(webSocket, text)
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) = listener.onMessage(webSocket, bytes)
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = listener.onClosed(webSocket, code, reason)
    }).build()

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.url
        val p = url.encodedPath.trimEnd('/').split("/").drop(1)
        val m = request.method
        val b = body(request)
        if (p == listOf("api", "app", "latest")) return okJ(latest)
        files[url.encodedPath]?.let { return MockResponse.Builder().body(okio.Buffer().write(it)).build() }
        if (p == listOf("api", "auth", "login")) {
            val a = accounts.firstOrNull { it.member.email == b.str("email") && it.password == b.str("password") && it.member.status != "removed" }
                ?: return err(403, "账号或密码错误")
            val token = "s" + ids.incrementAndGet(); sessions[token] = a.member.id
            return MockResponse.Builder().code(200).addHeader("Set-Cookie", "fbs=$token; Path=/").body(json.encodeToString(a.member)).build()
        }
        if (p.firstOrNull() == "stub" && p.getOrNull(1) == "rooms") {
            roomSockets[p[2]]?.send(buildJsonObject { put("type", "say"); put("identity", "peer"); put("text", b.str("text") ?: ""); put("final", true) }.toString())
            return ok("{}")
        }
        if (p == listOf("ws", "rtc")) {
            val code = url.queryParameter("token")?.removePrefix("tk-") ?: ""
            return ws(object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    roomSockets[code] = webSocket
                    webSocket.send(buildJsonObject { put("type", "join"); put("identity", "peer"); put("name", "客户"); put("video", true) }.toString())
                }
            })
        }
        if (p == listOf("ws", "caption")) {
            val code = url.queryParameter("token")?.removePrefix("tk-") ?: ""
            return ws(object : WebSocketListener() {
                var got = 0L; var sent = 0L
                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    got += bytes.size; val sec = got / 32000
                    if (sec > sent) { sent = sec
                        synchronized(this@KefuServer) { captions.getOrPut(code) { mutableListOf() }.add(CallCaption(ids.incrementAndGet(), "agent", sec.toInt(), "语音 $sec 秒")) }
                        webSocket.send(buildJsonObject { put("type", "result"); put("final", true); put("who", "我"); put("text", "语音 $sec 秒") }.toString())
                    }
                }
            })
        }
        val a = me(request) ?: return err(401, "未登录")
        if (p == listOf("ws", "push")) return ws(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) { pushSockets.add(webSocket) }
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) { pushSockets.remove(webSocket) }
        })
        val api = p.drop(1)
        return when {
            api == listOf("me") -> okJ(a.member)
            api == listOf("me", "presence") -> {
                val on = b["online"]?.jsonPrimitive?.boolean == true
                a.member = a.member.copy(onlineStatus = if (on) "online" else "offline")
                var taken = 0
                if (on) convs.forEachIndexed { i, c -> if (c.assignee_id == null && !c.isGroup) { convs[i] = c.copy(assignee_id = a.member.id, assigneeName = a.member.name); taken++ } }
                ok("""{"taken":$taken}""")
            }
            api == listOf("push", "devices") -> { pushDevices.add(b.str("device_id") ?: ""); ok("{}") }
            api == listOf("conversations") -> okJ(convs.filter { c -> url.queryParameter("assignee")?.let { it == c.assignee_id } ?: true })
            api.getOrNull(0) == "conversations" -> conversation(api, m, b, a, request)
            api == listOf("contacts") -> okJ(contacts.map { c -> c.copy(tags = tags.flatMap { it.children }.filter { contactTags[c.id]?.contains(it.id) == true }) })
            api.getOrNull(0) == "contacts" && api.getOrNull(2) == "tags" -> {
                val list = b["tag_ids"]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList()
                contactTags[api[1]] = list
                okJ(TagSaveResult(if ("t1" in list) "intent" else null, list.isNotEmpty()))
            }
            api.getOrNull(0) == "contacts" && api.getOrNull(2) == "ai-analyze" -> {
                val cid = convs.firstOrNull { it.contactId == api[1] }?.id
                val ms = messages[cid].orEmpty()
                val inbound = ms.count { it.direction == "in" }
                // No model runs here: the insight is built from message counts, e.g. c1 with one
                // inbound message gives intent 有意向, facts (1, 0, 10) and a summary quoting the
                // last body.
                okJ(AiAnalyzeResult(AiInsight(summary = "共 ${ms.size} 条消息，最近一条：" + (ms.lastOrNull()?.body ?: ""), intent = if (inbound > 0) "有意向" else "未知",
                    stageHint = "intent", nextAction = "回复报价"), AiFacts(inbound, ms.size - inbound, inbound * 10)))
            }
            api == listOf("tags", "tree") -> okJ(tags)
            api == listOf("tags") -> {
                val pid = b.str("parent_id") ?: tags.first().id
                val t = TagItem("t" + ids.incrementAndGet(), b.str("name") ?: "", pid)
                val i = tags.indexOfFirst { it.id == pid }; tags[i] = tags[i].copy(children = tags[i].children + t)
                okJ(t)
            }
            api == listOf("quick-replies") && m == "POST" -> { quick.add(QuickReply("q" + ids.incrementAndGet(), b.str("title") ?: "", b.str("body") ?: "", b["is_public"]?.jsonPrimitive?.boolean == true)); ok("{}") }
            api == listOf("quick-replies") -> okJ(quick)
            api == listOf("library") -> okJ(library)
            api == listOf("broadcasts") && m == "POST" -> {
                broadcasts.add(Broadcast("b" + ids.incrementAndGet(), b.str("text") ?: "", b["contact_ids"]?.jsonArray?.size ?: 0, "queued")); ok("{}")
            }
            api == listOf("broadcasts") -> okJ(broadcasts)
            api == listOf("reports", "perf") -> okJ(accounts.map { ac -> PerfRow(ac.member.name, convs.count { it.assignee_id == ac.member.id },
                messages.values.sumOf { l -> l.count { it.direction == "out" && it.senderName == ac.member.name } }) })
            api == listOf("mini-apps") -> okJ(miniApps)
            api == listOf("devices", "agents") -> okJ(AgentPage(accounts.map { DeviceAgent(it.member.id, it.member.name) }))
            api == listOf("devices") -> okJ(devices[url.queryParameter("agent")].orEmpty())
            api == listOf("ai", "daily", "run") -> {
                // The daily report is fixed data: ctxMeta takes the contact count and the
                // needsReply count, and every contact gets the same grade, score and next step.
                aiRuns.add(0, AiDailyRun("r" + ids.incrementAndGet(), "done", "2026-12-25", ctxMeta = AiDailyMeta(contacts.size, convs.count { it.needsReply }),
                    parsed = AiDailyParsed(contacts.map { AiDailyTop(it.displayName, "A", 80, nextStep = "跟进") }))); ok("{}")
            }
            api == listOf("ai", "daily") -> okJ(AiDailyPage(aiRuns))
            api == listOf("team") && m == "POST" -> {
                if (accounts.any { it.member.email == b.str("email") }) return err(409, "邮箱已存在")
                accounts.add(Account(Member("u" + ids.incrementAndGet(), b.str("name") ?: "", b.str("email") ?: "", b.str("role") ?: "agent", "active"), b.str("password") ?: ""))
                ok("{}")
            }
            api == listOf("team") -> okJ(accounts.map { ac -> ac.member.copy(openConvs = convs.count { it.assignee_id == ac.member.id && it.status != "resolved" }) })
            api.getOrNull(0) == "team" && m == "PATCH" -> {
                val t = accounts.firstOrNull { it.member.id == api[1] } ?: return err(404, "成员不存在")
                val mm = t.member
                t.member = mm.copy(role = b.str("role") ?: mm.role, status = b.str("status") ?: mm.status,
                    concurrentLimit = b["concurrent_limit"]?.jsonPrimitive?.intOrNull ?: mm.concurrentLimit,
                    dailyLimit = b["daily_limit"]?.jsonPrimitive?.intOrNull ?: mm.dailyLimit,
                    takeConvs = b["take_convs"]?.jsonPrimitive?.booleanOrNull ?: mm.takeConvs)
                ok("{}")
            }
            api == listOf("system", "updates") -> okJ(updates)
            api == listOf("system", "updates", "upgrade") -> {
                if (a.member.role != "owner") return err(403, "只有老板能执行升级")
                val v = b.str("version") ?: ""; upgrades.add(v)
                updates = updates.copy(current = v, available = updates.available.filter { it.version != v }, job = UpdateJob("success", v, "upgraded to $v"))
                ok("{}").newBuilder().headersDelay(1, TimeUnit.SECONDS).build()
            }
            api.getOrNull(0) == "rtc" -> rtc(api, b, request)
            api == listOf("calls") -> okJ(calls.map { c -> c.copy(captionCount = captions[c.shortCode]?.size ?: 0) })
            api.getOrNull(0) == "calls" && api.getOrNull(2) == "captions" -> {
                val c = calls.firstOrNull { it.id == api[1] } ?: return err(404, "通话不存在")
                val items = captions[c.shortCode].orEmpty()
                okJ(CallCaptionsPage(CallCaptionCall(c.id, c.kind, c.contact, c.startedAt, c.durationS), items, items.size))
            }
            else -> err(404, "no route ${url.encodedPath}")
        }
    }

    private fun conversation(api: List<String>, m: String, b: JsonObject, a: Account, r: RecordedRequest): MockResponse {
        val cid = api[1]
        val i = conv(cid); if (i < 0) return err(404, "会话不存在")
        val list = messages.getOrPut(cid) { mutableListOf() }
        fun msg(id: String) = list.indexOfFirst { it.id.toString() == id }
        return when (api.drop(2).firstOrNull()) {
            null -> okJ(convs[i].copy(tags = tags.flatMap { it.children }.filter { contactTags[convs[i].contactId]?.contains(it.id) == true }))
            "messages" -> when {
                api.size == 3 && m == "POST" -> {
                    val q = b["quote_id"]?.jsonPrimitive?.longOrNull?.let { id -> list.firstOrNull { it.id == id }?.body }
                    okJ(addMsg(cid, Msg(ids.incrementAndGet(), "out", body = b.str("body") ?: "", senderName = a.member.name, quoteBody = q)))
                }
                api.size == 3 -> okJ(list)
                api.getOrNull(4) == "recall" -> { val k = msg(api[3]); if (k < 0) return err(404, "消息不存在")
                    list[k] = list[k].copy(status = "recalled"); push("status", cid, list[k].id, "recalled"); ok("{}") }
                api.getOrNull(4) == "translate" -> { val k = msg(api[3]); if (k < 0) return err(404, "消息不存在")
                    ok(buildJsonObject { put("translated", "[zh] " + list[k].body) }.toString()) }
                else -> err(404, "no route")
            }
            "media" -> {
                val raw = r.body?.utf8().orEmpty()
                val name = Regex("filename=\"([^\"]+)\"").find(raw)?.groupValues?.get(1) ?: "file"
                val type = Regex("Content-Type: (\\w+)/").findAll(raw).map { it.groupValues[1] }.firstOrNull().let {
                    when { name.startsWith("voice") -> "voice"; it == "image" -> "image"; it == "video" -> "video"; else -> "file" } }
                okJ(addMsg(cid, Msg(ids.incrementAndGet(), "out", type, name, "/files/$name", senderName = a.member.name)))
            }
            "library" -> { b["ids"]?.jsonArray?.forEach { e -> library.firstOrNull { it.id == e.jsonPrimitive.content }?.let {
                addMsg(cid, Msg(ids.incrementAndGet(), "out", it.kind, it.title, it.url, senderName = a.member.name)) } }; ok("{}") }
            "resolve" -> { convs[i] = convs[i].copy(status = "resolved"); push("conv", cid, 0); ok("{}") }
            "claim" -> { convs[i] = convs[i].copy(assignee_id = a.member.id, assigneeName = a.member.name); ok("{}") }
            "transfer" -> { val to = accounts.firstOrNull { it.member.id == b.str("to") } ?: return err(404, "成员不存在")
                convs[i] = convs[i].copy(assignee_id = to.member.id, assigneeName = to.member.name); ok("{}") }
            "csat" -> { csat[cid] = b["score"]?.jsonPrimitive?.int ?: 0; ok("{}") }
            "members" -> okJ(GroupMembersPage(groupMembers[cid].orEmpty(), canMention = convs[i].isGroup))
            else -> err(404, "no route")
        }
    }

    private fun rtc(api: List<String>, b: JsonObject, r: RecordedRequest): MockResponse = when {
        api.getOrNull(1) == "rooms" && api.getOrNull(3) == "join" -> {
            val code = "R" + ids.incrementAndGet()
            calls.add(CallItem("call-$code", if (b["video"]?.jsonPrimitive?.boolean == true) "video" else "voice", "live", code, contact = convs.firstOrNull { it.id == api[2] }?.displayName))
            // Points the app at this server's own /ws/rtc, not a media server; the token is the
            // room code behind tk-, which the rtc and caption sockets strip to key roomSockets and
            // captions.
            okJ(NativeRoom(base.replaceFirst("http", "ws") + "/ws/rtc", "tk-$code", code))
        }
        api.getOrNull(1) == "rooms" && api.getOrNull(3) == "end" -> {
            val k = calls.indexOfFirst { it.shortCode == api[2] }; if (k >= 0) calls[k] = calls[k].copy(status = "ended")
            ok(buildJsonObject { put("ok", k >= 0) }.toString())
        }
        api.getOrNull(1) == "rooms" && api.getOrNull(3) == "recording" -> { recordings.add(api[2]); ok("""{"path":"/rec/${api[2]}.m4a"}""") }
        api.getOrNull(1) == "templates" -> okJ(CallTplPage(callTemplates))
        api.getOrNull(1) == "subtitle" -> {
            val text = b.str("text") ?: ""; val code = b.str("token")?.removePrefix("tk-") ?: ""
            val tr = "[" + (b.str("dst") ?: "") + "] " + text
            captions[code]?.lastOrNull { it.orig == text }?.let { c -> captions[code]!![captions[code]!!.indexOf(c)] = c.copy(translated = tr) }
                ?: captions.getOrPut(code) { mutableListOf() }.add(CallCaption(ids.incrementAndGet(), "peer", 0, text, tr))
            ok(buildJsonObject { put("text", text); put("translated", tr) }.toString())
        }
        else -> err(404, "no route")
    }
}

