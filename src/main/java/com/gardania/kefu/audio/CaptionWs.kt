/*
 * Live captions over a websocket: PCM pushed from the microphone is sent as binary frames, the
 * server answers {"type":"result","final":…,"who":…,"text":…}. Each result goes on with its speaker:
 * a final text translated through translateCb (the original if there is no translation), partial
 * texts as they are.
 */
package com.gardania.kefu.audio

import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString.Companion.toByteString
import org.json.JSONObject

class CaptionWs(
    private val scope: CoroutineScope,
    private val url: String,
    private val token: String,
    private val src: String,
    private val statusCb: (String) -> Unit,
    private val resultCb: (Boolean, String, String) -> Unit,
    private val translateCb: suspend (String, String, String) -> Pair<String, String?>,
) {
    @Volatile private var ws: WebSocket? = null

    fun start() {
        statusCb(Lang.t("字幕连接中…"))
        ws = Api.client.newWebSocket(Request.Builder().url("$url?token=$token&src=$src").build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) { scope.launch(Dispatchers.Main) { statusCb(Lang.t("字幕已连接")) } }
            override fun onMessage(webSocket: WebSocket, text: String) {
                val j = runCatching { JSONObject(text) }.getOrNull() ?: return
                if (j.optString("type") != "result") return
                val fin = j.optBoolean("final", true)
                val who = j.optString("who")
                val t = j.optString("text")
                scope.launch(Dispatchers.Main) {
                    if (!fin) resultCb(false, who, t)
                    else { val (orig, tr) = translateCb(token, src, t); resultCb(true, who, tr ?: orig) }
                }
            }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                scope.launch(Dispatchers.Main) { statusCb(Lang.t("字幕断开：{0}", t.message ?: "")) }
            }
        })
    }

    fun push(pcm: ByteArray) { ws?.send(pcm.toByteString()) }

    fun stop() { ws?.close(1000, null); ws = null }

    fun close() = stop()
}
