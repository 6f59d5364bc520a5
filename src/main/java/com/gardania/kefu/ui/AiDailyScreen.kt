/*
 * AI daily reports: each run as a card that opens to its priority customers and next steps; a new
 * run can be started.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.AiDailyRun
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import kotlinx.coroutines.launch

@Composable
fun AiDailyScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // runs holds the last list that loaded; openId is "" when no card is expanded.
    val runs = remember { mutableStateOf<List<AiDailyRun>>(emptyList()) }
    val openId = remember { mutableStateOf("") }
    val err = remember { mutableStateOf("") }
    // tick only serves as a reload trigger: every increment restarts the LaunchedEffect below.
    val tick = remember { mutableIntStateOf(0) }
    // The fetch reruns whenever tick changes. If it succeeds, it replaces the list and clears the
    // error. If it fails, the previous list stays on screen with the message; an exception without
    // a message leaves err blank, so nothing is shown.
    LaunchedEffect(tick.intValue) { try { runs.value = Api.aiDaily(ctx).items; err.value = "" } catch (e: Exception) { err.value = e.message ?: "" } }
    Column(Modifier.fillMaxSize()) {
        BackBar(Lang.t("AI 日报"), onBack) {
            // Generate runs the server job and records any failure. It increments tick in both
            // cases, so the list is refetched after success or failure.
            TextButton(onClick = { scope.launch { runCatching { Api.runAiDaily(ctx) }.onFailure { err.value = it.message ?: "" }; tick.intValue++ } }) { Text(Lang.t("生成")) }
            TextButton(onClick = onBack, content = AiDailyScreenParts.backLabel)
        }
        if (err.value.isNotBlank()) Text(err.value, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
        val items = runs.value
        // The empty hint also shows before the first fetch returns and after a failed one, because
        // it checks only the list.
        if (items.isEmpty()) Text(Lang.t("暂无日报"), Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
            // Each row is keyed through AiDailyRunIdKey of its run and drawn by the lambda that
            // RunCardItem returns for the full list and openId, invoked with the item scope and
            // index.
            items(items.size, key = { AiDailyRunIdKey(items[it]) }) { i -> RunCardItem(items, openId)(this, i) }
        }
    }
}

@Composable
fun RunCard(run: AiDailyRun, isOpen: Boolean, onToggle: () -> Unit) {
    Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp)).clickable(onClick = onToggle).padding(12.dp)) {
        // Only the status "done" counts as finished; any other value, null included, shows the
        // unfinished label.
        Text(run.createdAt + " · " + if (run.status == "done") Lang.t("已完成") else Lang.t("未完成"), fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
        // The counts line is left out when ctxMeta is null, and a missing count inside it shows as
        // 0.
        run.ctxMeta?.let { Text(Lang.t("客户 {0} · 待回复 {1}", it.customers ?: 0, it.awaitingReply ?: 0), fontSize = 12.sp) }
        if (isOpen) {
            // A null parsed and a null top both become an empty list, which shows the "no priority
            // customers" text.
            val top = run.parsed?.top.orEmpty()
            if (top.isEmpty()) Text(Lang.t("这次没有需要优先跟进的客户"), fontSize = 12.sp)
            top.forEach { t ->
                Text((t.contact ?: "") + " · " + (t.level ?: "") + " " + (t.score ?: ""), fontSize = 13.sp, fontWeight = FontWeight.Medium)
                t.why?.let { Text(it, fontSize = 12.sp) }
                t.nextStep?.let { Text(Lang.t("下一步") + "：" + it, fontSize = 12.sp, color = MaterialTheme.colorScheme.primary) }
            }
        }
    }
}
