/*
 * The tools screens: media library, quick replies (with the new-reply dialog), broadcasts (with
 * the new-broadcast page), performance, mini apps, devices and numbers, and the list of past calls
 * whose captions can be read.
 */
package com.gardania.kefu.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Contact
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.QuickReply
import com.gardania.kefu.data.UpdateStatus
import kotlinx.coroutines.launch

/** 拉一次系统升级状态，失败写入 err。 */
internal suspend fun load(ctx: android.content.Context, err: MutableState<String>, st: MutableState<UpdateStatus?>) {
    // err is cleared before the request, so an old message disappears at once. On failure st keeps
    // its previous value and only err changes.
    try { err.value = ""; st.value = Api.updatesStatus(ctx) } catch (e: Exception) { err.value = e.message ?: Lang.t("读取失败") }
}

/**
 * Each quick reply is keyed by QuickReplyIdKey when that returns non-null, otherwise by its title.
 * Among replies without such a key, titles must therefore differ, because LazyColumn keys must be
 * unique.
 */
internal fun quickReplyKeySelector(): (QuickReply) -> Any = { QuickReplyIdKey(it) ?: it.title }

/** 列表页的外框：返回栏（带刷新）、错误与重试、内容。 */
@Composable
private fun <T> ListPage(title: String, onBack: () -> Unit, fetch: suspend () -> List<T>, right: @Composable () -> Unit = {}, reload: Int = 0, content: LazyListScope.(List<T>) -> Unit) {
    // The list, error and refresh counter live in ListPage itself, so they are lost whenever
    // ListPage leaves composition.
    val list = remember { mutableStateOf<List<T>>(emptyList()) }
    val err = remember { mutableStateOf("") }
    val tick = remember { mutableIntStateOf(0) }
    // The fetch reruns when tick changes (from the refresh or retry buttons) or when the caller's
    // reload changes. fetch is not a key, so callers force a new load by changing reload. On
    // failure the old list stays shown under the error.
    LaunchedEffect(tick.intValue, reload) { try { list.value = fetch(); err.value = "" } catch (e: Exception) { err.value = e.message ?: "" } }
    Column(Modifier.fillMaxSize()) {
        // The caller's right content comes first, with the built-in refresh button after it.
        BackBar(title, onBack) { right(); TextButton(onClick = { tick.intValue++ }) { RefreshLabel() } }
        if (err.value.isNotBlank()) Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(err.value, Modifier.weight(1f), color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
            // Retry does the same as refresh: bumping tick restarts the effect.
            TextButton(onClick = { tick.intValue++ }) { RetryLabel() }
        }
        // The caller's items come first, followed by one trailing ListEndGap item.
        LazyColumn(Modifier.fillMaxSize()) { content(list.value); item { ListEndGap() } }
    }
}

@Composable
private fun Line(title: String, sub: String, onClick: (() -> Unit)? = null) {
    // The row is clickable only when onClick is given. The subtitle is hidden when blank.
    Column(Modifier.fillMaxWidth().clickable(enabled = onClick != null) { onClick?.invoke() }.padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text(title, fontSize = 15.sp)
        if (sub.isNotBlank()) Text(sub, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    HorizontalDivider(thickness = 0.6.dp)
}

@Composable
fun LibraryScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    // An untitled item shows its kind as the title as well as the subtitle.
    ListPage(Lang.t("素材库"), onBack, { Api.materials(ctx) }) { list -> items(list, key = { it.id }) { m -> Line(m.title.ifBlank { m.kind }, m.kind) } }
}

@Composable
fun QuickRepliesScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val showNew = remember { mutableStateOf(false) }
    val reload = remember { mutableIntStateOf(0) }
    // The reload counter is passed into ListPage, so a successful save bumps reload.intValue and
    // the list fetches again.
    ListPage(Lang.t("快捷回复"), onBack, { Api.quickReplies(ctx) }, right = { TextButton(onClick = { showNew.value = true }) { Text(Lang.t("新建")) } }, reload = reload.intValue) { list ->
        items(list, key = quickReplyKeySelector()) { q -> Line(q.title.ifBlank { Lang.t("未命名") } + if (q.isPublic) " · " + Lang.t("公共") else "", q.body) }
    }
    // The dialog's save hands back title, body, public flag and a done callback. done(null)
    // reports success; done(message) reports failure.
    if (showNew.value) NewQuickReplyDialog(onDismiss = { showNew.value = false }) { title, body, pub, done ->
        scope.launch {
            // On success the dialog closes and the list reloads. On failure the dialog stays open
            // with the message.
            try { Api.createQuickReply(ctx, title, body, pub); done(null); showNew.value = false; reload.intValue++ }
            catch (e: Exception) { done(e.message ?: Lang.t("保存失败")) }
        }
    }
}

/**
 * The dialog's fields live in its own remembered state, so dismissing it drops what was typed.
 * Saving goes through onSave, which reports back through the done callback.
 */
@Composable
fun NewQuickReplyDialog(onDismiss: () -> Unit, onSave: (String, String, Boolean, (String?) -> Unit) -> Unit) {
    val title = remember { mutableStateOf("") }
    val body = remember { mutableStateOf("") }
    val pub = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val localErr = remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss, title = { Text(Lang.t("新建快捷回复")) },
        text = { Column {
            OutlinedTextField(title.value, NewQuickReplyDialogTitleChange(title), label = { Text(Lang.t("标题")) }, singleLine = true)
            OutlinedTextField(body.value, NewQuickReplyDialogBodyChange(body), label = { Text(Lang.t("内容")) })
            Row(Modifier.clickable(onClick = NewQuickReplyDialogPublicToggle(pub)), verticalAlignment = Alignment.CenterVertically) {
                Text(Lang.t("公共"), Modifier.weight(1f)); Switch(pub.value, { NewQuickReplyDialogPublicToggle(pub)() })
            }
            localErr.value?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp) }
        } },
        confirmButton = { TextButton(onClick = NewQuickReplyDialogSaveAction(onSave, busy, localErr, title, body, pub), enabled = !busy.value) { this(busy) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(Lang.t("取消")) } },
    )
}

@Composable
fun BroadcastScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val showNew = remember { mutableStateOf(false) }
    val reload = remember { mutableIntStateOf(0) }
    // While showNew is set, the new-broadcast page replaces the list and the function returns
    // early. ListPage leaves composition, so coming back refetches anyway, and onDone also bumps
    // reload.
    if (showNew.value) { NewBroadcastPage(onBack = { showNew.value = false }, onDone = { showNew.value = false; reload.intValue++ }); return }
    // Each broadcast shows its text, with the recipient count and status as the subtitle.
    ListPage(Lang.t("群发任务"), onBack, { Api.broadcasts(ctx) }, right = { TextButton(onClick = { showNew.value = true }) { Text(Lang.t("新建")) } }, reload = reload.intValue) { list ->
        items(list, key = { it.id }) { b -> Line(b.text, Lang.t("{0} 人 · {1}", b.count, b.status)) }
    }
}

@Composable
fun NewBroadcastPage(onBack: () -> Unit, onDone: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val custs = remember { mutableStateOf<List<Contact>>(emptyList()) }
    val picked = remember { mutableStateOf<Set<String>>(emptySet()) }
    val text = remember { mutableStateOf("") }
    val err = remember { mutableStateOf("") }
    // The contacts offered for picking load once. A failure shows the error and leaves the list
    // empty.
    LaunchedEffect(Unit) { try { custs.value = Api.contacts(ctx) } catch (e: Exception) { err.value = e.message ?: "" } }
    Column(Modifier.fillMaxSize()) {
        BackBar(Lang.t("新建群发"), onBack) {
            // Sending posts the text and the picked contact ids. Success calls onDone; a failure
            // stays on this page with the message under the text field.
            TextButton(onClick = { scope.launch {
                try { Api.createBroadcast(ctx, text.value, picked.value.toList()); onDone() } catch (e: Exception) { err.value = e.message ?: Lang.t("保存失败") }
            } }) { Text(Lang.t("发送 {0} 条", picked.value.size)) }
        }
        // The text field holds the message body that is sent to every picked contact.
        OutlinedTextField(text.value, { text.value = it }, Modifier.fillMaxWidth().padding(horizontal = 12.dp), label = { Text(Lang.t("内容")) })
        if (err.value.isNotBlank()) Text(err.value, color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
        val list = custs.value
        // Rows are keyed by contact id, and picked is passed to each row.
        LazyColumn(Modifier.fillMaxSize()) { items(list.size, key = { list[it].id }) { i -> this(list, picked, i) } }
    }
}

@Composable
fun PerfScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    // Performance rows have no key, so they are tracked by position.
    ListPage(Lang.t("绩效报表"), onBack, { Api.perf(ctx) }) { list -> items(list) { r -> Line(r.name, Lang.t("接待 {0} · 回复 {1}", r.served, r.replied)) } }
}

@Composable
fun MiniAppsScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    ListPage(Lang.t("小程序"), onBack, { Api.miniApps(ctx) }) { list ->
        items(list, key = { it.id }) { a -> Line(a.name, a.url) { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Api.abs(a.url))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } }
    }
}

@Composable
fun DevicesScreen(onBack: () -> Unit, onOpenDevice: (String, String, Boolean, String) -> Unit) {
    val ctx = LocalContext.current
    val agentId = remember { mutableStateOf("") }
    val agentName = remember { mutableStateOf("") }
    val showAgentPick = remember { mutableStateOf(false) }
    val agents = remember { mutableStateOf(emptyList<com.gardania.kefu.data.DeviceAgent>()) }
    // The agent list for the picker loads once. A failure is ignored and leaves the dialog empty.
    LaunchedEffect(Unit) { runCatching { agents.value = Api.deviceAgents(ctx).items } }
    // Until an agent is chosen, fetch returns an empty list without calling the server. reload is
    // agentId.hashCode(), so picking a different agent changes the key and refetches, and fetch
    // reads agentId.value at call time.
    ListPage(Lang.t("设备与号码"), onBack, { if (agentId.value.isBlank()) emptyList() else Api.devices(ctx, agentId.value) },
        right = { TextButton(onClick = { showAgentPick.value = true }) { Text(agentName.value.ifBlank { Lang.t("选择客服") }, fontSize = 13.sp) } },
        reload = agentId.value.hashCode()) { list ->
        items(list, key = { it.id }) { d -> Line(d.name, d.phone + " · " + if (d.online) Lang.t("在线") else Lang.t("离线")) { onOpenDevice(d.id, d.name, d.online, d.phone) } }
    }
    // The agent picker dialog; choosing an agent goes through AgentPickSelect, which receives the
    // id, name and dialog flag states.
    if (showAgentPick.value) AlertDialog(
        onDismissRequest = AgentPickDismiss(showAgentPick), title = { Text(Lang.t("选择客服")) },
        text = { LazyColumn { items(agents.value, key = { it.id }) { a -> Text(a.name, Modifier.fillMaxWidth().clickable(onClick = AgentPickSelect(a, agentId, agentName, showAgentPick)).padding(10.dp)) } } },
        confirmButton = { TextButton(onClick = AgentPickDismiss(showAgentPick)) { Text(Lang.t("关闭")) } },
    )
}

/**
 * This screen shows only the values it is given and makes no request of its own.
 */
@Composable
fun DeviceScreen(id: String, name: String, online: Boolean, phone: String, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        BackBar(name, onBack)
        // Each fact is a non-clickable Line.
        Line(Lang.t("号码"), phone)
        Line(Lang.t("状态"), if (online) Lang.t("在线") else Lang.t("离线"))
        Line("ID", id)
    }
}

@Composable
fun CallsScreen(onBack: () -> Unit, onOpen: (String) -> Unit) {
    val ctx = LocalContext.current
    ListPage(Lang.t("通话字幕"), onBack, { Api.calls(ctx) }) { list ->
        items(list, key = { it.id }) { c -> Line((c.contact ?: c.shortCode) + " · " + c.kind, Lang.t("{0} 条字幕", c.captionCount) + " · " + (c.startedAt ?: "")) { onOpen(c.id) } }
    }
}
