/*
 * Shows the caption transcript of one call. A single fetch from Api.callCaptions fills three
 * remembered states: page, loading and err. The top bar and the body both read these states. The
 * body shows one of four things: a spinner, an error, an empty notice, or a LazyColumn of
 * ChatBubble rows with a time separator before each new minute group. The helper functions at the
 * bottom cut timestamp strings by character position and do not parse them as dates.
 */
package com.gardania.kefu.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gardania.kefu.data.Api
import com.gardania.kefu.data.CallCaption
import com.gardania.kefu.data.CallCaptionsPage
import com.gardania.kefu.data.Lang

/**
 * 某通电话的对话字幕:我方右/蓝,对方左/白,按分钟分组出时间分隔条,
 * 译文做主、原文小灰。从 [Api.callCaptions] 拉。
 */
@Composable
fun CallCaptionsScreen(callId: String, onBack: () -> Unit) {
    val ctx = LocalContext.current
    // Stays null until a fetch succeeds, so the header falls back to the default title and the
    // list is never built from a failed load.
    var page by remember { mutableStateOf<CallCaptionsPage?>(null) }
    var loading by remember { mutableStateOf(true) }
    var err by remember { mutableStateOf<String?>(null) }
    val listState = rememberLazyListState()

    BackHandler(onBack = onBack)
    // Keyed on callId, so a different id runs the fetch again from the spinner, with the previous
    // page and error cleared. The finally block clears loading on both success and failure, which
    // lets the when below move on to err or the list. An exception with no message is shown as
    // "error".
    LaunchedEffect(callId) {
        page = null; err = null; loading = true
        try { page = Api.callCaptions(ctx, callId) } catch (e: Exception) { err = e.message ?: "error" } finally { loading = false }
    }
    // 进来定位到底部(最新)；列表里每个分钟分隔条也占一行
    LaunchedEffect(page) {
        val items = page?.items.orEmpty()
        val n = items.size + items.indices.count { it == 0 || minuteOf(items[it].at) != minuteOf(items[it - 1].at) }
        if (n > 0) listState.scrollToItem(n - 1)
    }

    Surface(Modifier.fillMaxSize(), color = Color(0xFFF4F6FA)) {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            // 顶栏
            Row(
                Modifier.fillMaxWidth().background(Color.White)
                    .padding(horizontal = 4.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
                Column(Modifier.weight(1f)) {
                    Text(
                        page?.call?.contact?.ifBlank { null } ?: Lang.t("通话字幕"),
                        fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF111827),
                    )
                    // Each part is added only when it is present. startedAt becomes prettyTime
                    // output such as "…05 14:05". A durationS of 125 becomes "02:05", while 0 or a
                    // negative value is left out. A count of 0 is left out too. The parts are
                    // joined with " · ", and the line is hidden when nothing was added.
                    val bits = buildList {
                        page?.call?.startedAt?.let { add(prettyTime(it)) }
                        page?.call?.durationS?.let { if (it > 0) add(mmss(it)) }
                        page?.let { if (it.count > 0) add(Lang.t("{0} 句", it.count)) }
                    }
                    if (bits.isNotEmpty()) Text(bits.joinToString(" · "), fontSize = 11.sp, color = Color(0xFF6B7280))
                }
            }

            when {
                // The branch order matters. The page!! inside else is reached only when items is
                // non-empty, and that means page is non-null.
                loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                err != null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(Lang.t("读不到字幕：{0}", err ?: ""), fontSize = 13.sp, color = Color(0xFF6B7280)) }
                page?.items.isNullOrEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(Lang.t("这通电话还没有字幕"), fontSize = 13.sp, color = Color(0xFF6B7280))
                }
                else -> LazyColumn(
                    Modifier.fillMaxSize(), state = listState,
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    val items = page!!.items
                    items.forEachIndexed { i, c ->
                        // 跨时间段(按分钟分组)出一条时间分隔
                        val curMin = minuteOf(c.at)
                        val prevMin = if (i > 0) minuteOf(items[i - 1].at) else null
                        // The first item always gets a separator because prevMin is null for index
                        // 0.
                        if (prevMin == null || curMin != prevMin) {
                            // The "t" and "b" prefixes keep the separator and bubble keys distinct
                            // even though both come from the same index i.
                            item(key = "t$i") {
                                Box(Modifier.fillMaxWidth().padding(vertical = 4.dp), contentAlignment = Alignment.Center) {
                                    Text(clockOf(c.at), fontSize = 10.sp, color = Color(0xFFADA9BF))
                                }
                            }
                        }
                        item(key = "b$i") { ChatBubble(c) }
                    }
                }
            }
        }
    }
}

@Composable
private fun ChatBubble(c: CallCaption) {
    // Only the exact role "agent" goes on the right as our side. Any other value, including null,
    // is drawn on the left as the customer.
    val mine = c.role == "agent"
    // 我方右对齐:气泡不撑满,Row 整行 End。
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The width is capped at 300dp so long lines wrap. The bottom corner on the speaker's side
        // is 3dp instead of 12dp, so the bubble leans toward whoever spoke.
        Column(
            Modifier
                .widthIn(max = 300.dp)
                .background(
                    if (mine) Color(0xFF2563EB).copy(alpha = 0.10f) else Color.White,
                    RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp,
                        bottomStart = if (mine) 12.dp else 3.dp, bottomEnd = if (mine) 3.dp else 12.dp),
                )
                .padding(horizontal = 11.dp, vertical = 8.dp),
        ) {
            // 区分标签(我方 / 客户)+ 语言,永远能一眼分清
            Text(
                (if (mine) Lang.t("我方") else Lang.t("客户")) + (c.lang?.ifBlank { null }?.let { " · $it" } ?: ""),
                fontSize = 10.sp, fontWeight = FontWeight.Medium, color = Color(0xFF8A94A6),
            )
            // The original text is always shown. The translation is added below it, larger and
            // bold, only when it is non-null and not blank.
            Text(c.orig, fontSize = 14.sp, color = Color(0xFF1F2937), modifier = Modifier.padding(top = 2.dp))
            c.translated?.takeIf { it.isNotBlank() }?.let {
                Text(it, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF0F172A), modifier = Modifier.padding(top = 4.dp))
            }
        }
    }
}

private fun minuteOf(iso: String?): String = (iso ?: "").substringBeforeLast(':')
/**
 * Takes the first five characters after 'T', so "…T14:05:30" gives "14:05". A string without 'T'
 * is kept whole before the cut, and null gives "".
 */
private fun clockOf(iso: String?): String = iso?.let { runCatching { it.substringAfter('T').take(5) }.getOrNull() } ?: ""
/**
 * Minutes are not folded into hours: 3725 seconds gives "62:05".
 */
private fun mmss(sec: Int): String = "%02d:%02d".format(sec / 60, sec % 60)
/**
 * Joins the last five characters of the part before 'T' with the first five after it. When there
 * is no 'T', both pieces are cut from the whole string.
 */
private fun prettyTime(iso: String): String {
    return try {
        val d = iso.substringBefore('T'); val t = iso.substringAfter('T').take(5)
        "${d.takeLast(5)} $t"
    } catch (_: Throwable) { iso }
}
