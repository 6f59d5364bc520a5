/*
 * "我的": presence, reception settings, language, theme, the manager entries and log out.
 */
package com.gardania.kefu.ui

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Member
import kotlinx.coroutines.launch

/**
 * The account and the reception settings come from Api.me in an effect keyed on tick. Saving the
 * settings and switching presence bump tick, which reloads them from the server.
 */
@Composable
fun ProfileScreen(dark: Boolean, onToggleTheme: () -> Unit, onLogout: () -> Unit, onOpenFeature: (String) -> Unit, onOpenMiniApps: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val me = remember { mutableStateOf<Member?>(null) }
    val online = remember { mutableStateOf(false) }
    val onlineBusy = remember { mutableStateOf(false) }
    val tick = remember { mutableIntStateOf(0) }
    val conc = remember { mutableStateOf("") }
    val daily = remember { mutableStateOf("") }
    val take = remember { mutableStateOf(true) }
    val langDlg = remember { mutableStateOf(false) }
    val langCode = remember { mutableStateOf(Lang.code) }
    LaunchedEffect(tick.intValue) {
        // A failed load is ignored, keeping the earlier values. Presence counts as online only for
        // the exact string "online". A null concurrent limit shows 10 and a null daily limit shows
        // 0. takeConvs is on unless it is explicitly false, so null counts as on.
        runCatching { Api.me(ctx) }.onSuccess { m ->
            me.value = m; online.value = m.onlineStatus == "online"
            conc.value = (m.concurrentLimit ?: 10).toString(); daily.value = (m.dailyLimit ?: 0).toString(); take.value = m.takeConvs != false
        }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Until me loads, or if it fails, the header shows the saved user name and no email.
        PageHeader(me.value?.name ?: Api.userName(ctx), me.value?.email)
        Row(Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(if (online.value) Lang.t("在线接待中") else Lang.t("已下线"), Modifier.weight(1f))
            // onlineBusy is set before launching, so the button is disabled at once; the tick and
            // busy states are passed into PresenceToggle.
            Button(onClick = { onlineBusy.value = true; scope.launch(block = PresenceToggle(online, ctx, tick, onlineBusy)) }, enabled = !onlineBusy.value) {
                Text(if (online.value) Lang.t("下线") else Lang.t("上线"))
            }
        }
        HorizontalDivider()
        Text(Lang.t("接待设置 · {0}", me.value?.name ?: ""), Modifier.padding(18.dp, 10.dp), fontSize = 15.sp)
        OutlinedTextField(conc.value, ConcDigitsInput(conc), Modifier.fillMaxWidth().padding(horizontal = 18.dp), label = { Text(Lang.t("同时在手上限")) }, singleLine = true)
        // A daily limit of 0 means no limit, as the label says.
        OutlinedTextField(daily.value, DailyDigitsInput(daily), Modifier.fillMaxWidth().padding(horizontal = 18.dp), label = { Text(Lang.t("每日接客上限（0 = 不限）")) }, singleLine = true)
        Row(Modifier.fillMaxWidth().padding(horizontal = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(Lang.t("参与自动分单"), Modifier.weight(1f)); Switch(take.value, TeamTakeSwitch(take))
        }
        Text(Lang.t("关掉后即使在线也不会被派新客户；想彻底不接就点下线"), Modifier.padding(horizontal = 18.dp), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Saving needs me to be loaded and silently does nothing before that. The JSON body is
        // built by hand: fields that do not parse fall back to 10 and 0. For example, conc "" and
        // daily "5" give {"concurrent_limit":10,"daily_limit":5,"take_convs":true}.
        TextButton(onClick = {
            val m = me.value ?: return@TextButton
            scope.launch {
                val body = """{"concurrent_limit":${conc.value.toIntOrNull() ?: 10},"daily_limit":${daily.value.toIntOrNull() ?: 0},"take_convs":${take.value}}"""
                val r = runCatching { Api.updateMember(ctx, m.id, body) }
                // The toast shows the error message if there is one, otherwise the saved text.
                Toast.makeText(ctx, r.exceptionOrNull()?.message ?: Lang.t("已保存"), Toast.LENGTH_SHORT).show()
                // tick is bumped after success and after failure alike, so the fields are refilled
                // from the server either way.
                tick.intValue++
            }
        }, modifier = Modifier.padding(horizontal = 8.dp)) { Text(Lang.t("保存")) }
        HorizontalDivider()
        // Each entry passes a fixed feature key to onOpenFeature for the caller to route.
        Entry(Lang.t("团队成员")) { onOpenFeature("team") }
        Entry(Lang.t("AI 日报")) { onOpenFeature("aidaily") }
        Entry(Lang.t("通话字幕")) { onOpenFeature("calls") }
        Entry(Lang.t("系统升级")) { onOpenFeature("updates") }
        Entry(Lang.t("小程序")) { onOpenMiniApps() }
        // The label appends the name of the current language, found in Lang.CHOICES by code, or
        // nothing if no choice matches.
        Entry(Lang.t("界面语言") + " · " + (Lang.CHOICES.firstOrNull { it.first == langCode.value }?.second ?: "")) { langDlg.value = true }
        Row(Modifier.fillMaxWidth().padding(horizontal = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            // The switch reflects the dark flag passed in; toggling only calls onToggleTheme, and
            // this screen keeps no state of its own for the theme.
            Text(Lang.t("深色模式"), Modifier.weight(1f)); Switch(dark, { onToggleTheme() })
        }
        Entry(Lang.t("退出登录"), onLogout)
    }
    if (langDlg.value) {
        AlertDialog(
            onDismissRequest = { langDlg.value = false },
            confirmButton = { TextButton(onClick = { langDlg.value = false }) { Text(Lang.t("关闭")) } },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // Picking a language stores it through Lang.set, updates the label and closes
                    // the dialog. It then recreates the activity when ctx is one, so every screen
                    // reads its texts again.
                    Lang.CHOICES.forEach { (code, label) ->
                        Text(label, Modifier.fillMaxWidth().clickable { Lang.set(ctx, code); langCode.value = code; langDlg.value = false; (ctx as? Activity)?.recreate() }.padding(10.dp))
                    }
                }
            },
        )
    }
}

/**
 * A full-width clickable text row followed by a thin divider.
 */
@Composable
private fun Entry(label: String, onClick: () -> Unit) {
    Text(label, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 18.dp, vertical = 14.dp), fontSize = 15.sp)
    HorizontalDivider(thickness = 0.6.dp)
}
