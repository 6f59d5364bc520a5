/*
 * Shows the server's online-update state (current version, schema generation, releases that can be
 * installed, and the log of the latest upgrade job) and lets an owner start an upgrade. load()
 * fetches an UpdateStatus into st and records any failure in err. A second effect, keyed on the
 * job state, polls every 3 seconds while that state is "running". Tapping a release stores its
 * version in ask, which opens the confirm dialog. The dialog calls Api.updatesUpgrade, then
 * load(), so a job that switches to "running" restarts the polling effect. busy blocks further
 * upgrade taps while the request is in flight.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardania.kefu.R
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.UpdateStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 在线更新页：当前版本 / 可升级版本 / 最近一次升级日志，并可发起升级。
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpdatesScreen(onBack: () -> Unit, appVersion: String, isOwner: Boolean = true) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Stays null until the first successful fetch, so "not loaded yet" can be told apart from
    // "loaded with no releases" in the branch that picks which release card to show.
    val st = remember { mutableStateOf<UpdateStatus?>(null) }
    val err = remember { mutableStateOf("") }
    // Set only around the upgrade request; while true, the "upgrade now" links on every release
    // card are not clickable.
    val busy = remember { mutableStateOf(false) }
    val ask = remember { mutableStateOf<String?>(null) }   // 待确认版本 → 确认弹窗

    // 拉升级状态；升级中每 3 秒自动轮询一次以更新日志，完成后停止。
    suspend fun load() {
        try {
            // Clearing first makes a successful reload hide an earlier error card; on failure st
            // keeps its previous value, so old data stays visible next to the error.
            err.value = ""
            st.value = Api.updatesStatus(ctx)
        } catch (e: Exception) { err.value = e.message ?: Lang.t("读取失败") }
    }
    // The Unit key runs this once, on first composition.
    LaunchedEffect(Unit) { load() }
    // Because this effect is keyed on the job state, it restarts whenever that state changes; a
    // refresh that reports "running" starts the loop, and a poll that reports any other state ends
    // it.
    LaunchedEffect(st.value?.job?.state) {
        while (st.value?.job?.state == "running") {
            // Waiting before the fetch means the first poll happens 3 s after "running" was seen,
            // not immediately.
            delay(3000)
            // 单次轮询失败忽略，下一轮再试
            runCatching { st.value = Api.updatesStatus(ctx) }
        }
    }

    Scaffold(
        topBar = { TopAppBar(title = { Text(Lang.t("App release")) }, navigationIcon = { IconButton(onClick = onBack) { Icon(painterResource(R.drawable.ic_back), null) } }) }
    ) { p ->
        Column(
            Modifier.fillMaxSize().padding(p).verticalScroll(rememberScrollState()).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // 当前版本 + 数据库结构代次
            Column(
                Modifier.fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
                    .padding(14.dp)
            ) {
                Text(Lang.t("当前版本"), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // A missing or blank current version falls back to appVersion exactly as passed;
                // for example, "1.4.2" from the server shows "v1.4.2", while "" shows appVersion
                // with no "v" added.
                Text(
                    st.value?.current?.ifBlank { null }?.let { "v$it" } ?: appVersion,
                    fontSize = 22.sp, fontWeight = FontWeight.Bold,
                )
                val m = st.value?.migrations
                val t = st.value?.tables
                // The line appears if either number is known, and a missing one shows as "—"; for
                // example, migrations=12 with tables=null gives "12 · 表 —".
                if (m != null || t != null) {
                    Text(
                        Lang.t("数据库结构代次：{0} · 表 {1}", m?.toString() ?: "—", t?.toString() ?: "—"),
                        fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // Shows the base address the Api calls use, so a failure can be matched to the
                // server that was queried.
                Text(Lang.t("服务器：{0}", Api.BASE), fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }

            // 读取失败：提示服务器未开启在线更新，并附上错误信息
            if (err.value.isNotBlank()) {
                // Shown for failures from both load() and the upgrade request, since both write
                // err.
                Column(
                    Modifier.fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
                        .padding(14.dp)
                ) {
                    Text(Lang.t("这台服务器没有开启在线更新"), fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(4.dp))
                    Text(err.value, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }

            // 可升级版本 → 升级到此版本
            val avail = st.value?.available ?: emptyList()
            // The order of the branches sets priority: a running job hides the release list, and
            // the "up to date" card needs a loaded status. Before the first load, st is null and
            // avail is empty, so the else branch draws nothing.
            if (st.value?.job?.state == "running") {
                // 升级中：只显示提示，不列出版本
                InfoCard(Lang.t("正在升级，请不要退出…"), "")
            } else if (avail.isEmpty() && st.value != null) {
                InfoCard(Lang.t("已是最新放行版本"), Lang.t("没有可升级的内容"))
            } else {
                avail.forEach { rel ->
                    Column(
                        Modifier.fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
                            .padding(14.dp)
                    ) {
                        Text("v" + rel.version, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        if (rel.notes.isNotBlank()) {
                            Spacer(Modifier.height(4.dp))
                            // Long release notes are cut to their first 300 characters.
                            Text(rel.notes.take(300), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        Spacer(Modifier.height(10.dp))
                        // Non-owners still see each release, but the link text changes and
                        // clicking is disabled. For owners, a click only records the version; the
                        // request waits for confirmation in the dialog.
                        Text(
                            if (!isOwner) Lang.t("只有老板能执行升级") else Lang.t("立即升级"),
                            color = if (isOwner) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.clickable(enabled = isOwner && !busy.value) { ask.value = rel.version },
                        )
                    }
                }
            }

            // 最近一次升级日志
            st.value?.job?.let { job ->
                if (job.state != "idle") {
                    // A job in the "idle" state has no card. Any state other than the three known
                    // ones is shown as its raw string below.
                    Column(
                        Modifier.fillMaxWidth()
                            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
                            .padding(14.dp)
                    ) {
                        // A null job version leaves a bare "v" after the separator.
                        Text(
                            Lang.t("最近一次升级") + " · v" + (job.version ?: ""),
                            fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            Lang.t("状态：{0}", when (job.state) {
                                "success" -> Lang.t("成功")
                                "failed" -> Lang.t("失败")
                                "running" -> Lang.t("升级中…")
                                else -> job.state
                            }),
                            fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                        // A null log tail is treated like an empty one, so the monospace block is
                        // skipped.
                        val tail = job.tail ?: ""
                        if (tail.isNotBlank()) {
                            Spacer(Modifier.height(6.dp))
                            // 等宽字体显示升级日志尾部
                            Text(
                                tail, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontFamily = FontFamily.Monospace,
                            )
                        }
                    }
                }
            }

            // Runs load() in the screen's coroutine scope, which also clears any error shown.
            TextButton(onClick = { scope.launch { load() } }) { Text(Lang.t("刷新信息")) }
        }
    }

    // 确认弹窗
    ask.value?.let { ver ->
        AlertDialog(
            onDismissRequest = { ask.value = null },
            title = { Text(Lang.t("确认升级到 v{0}？", ver)) },
            text = { Text(Lang.t("升级会短暂停机数秒（migrate --apply 落库 + 重启容器）。升级期间他人访问略慢，结束后自动恢复。失败不会锁账号，日后能再试。")) },
            confirmButton = {
                TextButton(enabled = !busy.value, onClick = {
                    scope.launch {
                        // Set before the request so this button and the release links stop
                        // accepting clicks until the finally block runs.
                        busy.value = true
                        try {
                            Api.updatesUpgrade(ctx, ver)
                            // The dialog closes only on success; on failure ask stays set, so the
                            // dialog remains open while the error card behind it shows the
                            // message.
                            ask.value = null
                            // This reload usually reports a "running" job, which changes the
                            // effect key and starts the 3-second polling.
                            load()   // 立即查一次，开始看进度
                        } catch (e: Exception) {
                            err.value = e.message ?: Lang.t("升级失败")
                        } finally {
                            // Reset in finally so the links become usable again whether the
                            // request succeeded or threw.
                            busy.value = false
                        }
                    }
                }) { Text(Lang.t("开始升级")) }
            },
            dismissButton = { TextButton(onClick = { ask.value = null }) { Text(Lang.t("取消")) } },
        )
    }
}

// 一张通用卡片：上面大字标题，下面小字说明（仅作信息展示）
@Composable
private fun InfoCard(title: String, desc: String) {
    // A blank desc leaves out the second line, as in the "upgrading" card, which passes "".
    Column(
        Modifier.fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
            .padding(14.dp)
    ) {
        Text(title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        if (desc.isNotBlank()) {
            Text(desc, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
