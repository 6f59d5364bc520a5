/*
 * Team members: list, add (email, name, role, password), change role, reception limits and the
 * auto-assignment switch, remove.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sets loading, then fetches the team from Api.team. On success it replaces the list and clears
 * err. On any Exception it keeps the old list and stores the exception message in err, which may
 * be null. The finally block resets loading on both paths, so a failed load never leaves the
 * spinner state stuck.
 */
internal suspend fun reloadTeam(ctx: Context, loading: MutableState<Boolean>, list: MutableState<List<Member>>, err: MutableState<String?>) {
    loading.value = true
    try { list.value = Api.team(ctx); err.value = null } catch (e: Exception) { err.value = e.message } finally { loading.value = false }
}

/**
 * Only "owner" and "manager" get their own labels. Every other string, including "agent", empty or
 * unknown roles, shows the agent label.
 */
internal fun roleLabel(role: String): String = when (role) {
    "owner" -> Lang.t("老板")
    "manager" -> Lang.t("主管")
    else -> Lang.t("客服")
}

/**
 * Builds the click handler only; nothing is sent until the returned lambda runs. Each run launches
 * its own coroutine that marks the member removed and then reloads the list. If updateMember
 * throws, the reload is skipped and its message goes to err. Errors from the reload itself are
 * caught inside reloadTeam.
 */
internal fun removeMemberAction(scope: CoroutineScope, m: Member, ctx: Context, loading: MutableState<Boolean>, list: MutableState<List<Member>>, err: MutableState<String?>): () -> Unit = {
    scope.launch {
        try { Api.updateMember(ctx, m.id, "{\"status\":\"removed\"}"); reloadTeam(ctx, loading, list, err) } catch (e: Exception) { err.value = e.message }
    }
}

/**
 * A class implementing the suspend-with-receiver function type, so an instance can be handed to
 * scope.launch as its block. invoke forwards the captured states to saveTeamMember.
 */
internal class TeamScreenSaveCoroutine(
    private val context: Context, private val member: Member, private val settings: String,
    private val editTarget: MutableState<Member?>, private val loading: MutableState<Boolean>,
    private val members: MutableState<List<Member>>, private val errorState: MutableState<String?>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = saveTeamMember(context, member, settings, editTarget, loading, members, errorState)
}

/**
 * All state is remembered for the life of this composition. The settings dialog is shown while
 * editTarget is non-null, and the add dialog while adding is true. Each async action writes back
 * into the same list, loading and err states.
 */
@Composable
fun TeamScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val list = remember { mutableStateOf<List<Member>>(emptyList()) }
    val loading = remember { mutableStateOf(false) }
    val err = remember { mutableStateOf<String?>(null) }
    val editTarget = remember { mutableStateOf<Member?>(null) }
    // The limits are held as strings so the text fields can show empty or partly typed input. They
    // are handed to TeamMemberItem together with editTarget.
    val capConc = remember { mutableStateOf("") }
    val capDaily = remember { mutableStateOf("") }
    val capTake = remember { mutableStateOf(true) }
    val adding = remember { mutableStateOf(false) }
    val email = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    // The new member's role starts as "agent". The add dialog offers only "agent" and "manager",
    // so it never sets "owner".
    val role = remember { mutableStateOf("agent") }
    val pw = remember { mutableStateOf("") }
    // Runs once when the screen enters composition and is cancelled if the screen leaves before
    // the load finishes.
    LaunchedEffect(Unit) { reloadTeam(ctx, loading, list, err) }
    Column(Modifier.fillMaxSize()) {
        BackBar(Lang.t("团队成员"), onBack) { TextButton(onClick = { adding.value = true }) { Text(Lang.t("添加")) } }
        // The error line stays until a later reload succeeds, since only reloadTeam clears err.
        err.value?.let { Text(it, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error, fontSize = 12.sp) }
        val items = list.value
        LazyColumn(Modifier.fillMaxSize()) {
            // Rows are keyed by member id so their state follows the member when the list changes.
            // LazyColumn rejects duplicate keys, so ids must be unique.
            items(items.size, key = { items[it].id }) { i ->
                TeamMemberItem(i, items, editTarget, capConc, capDaily, capTake, scope, ctx, loading, list, err)
            }
        }
    }
    // Dismissing the dialog or pressing cancel both clear editTarget, which removes the dialog.
    editTarget.value?.let { m ->
        AlertDialog(
            onDismissRequest = TeamScreenClearEditTarget(editTarget),
            title = { Text(Lang.t("接待设置 · {0}", m.name)) },
            text = { Column {
                // The role toggle is hidden for owners, so an owner's role cannot be changed here.
                if (m.role != "owner") TextButton(onClick = TeamToggleRole(scope, m, ctx, loading, list, err)) { TeamRoleLabel(m) }
                OutlinedTextField(capConc.value, ConcDigitsInput(capConc), label = { Text(Lang.t("同时在手上限")) }, singleLine = true)
                OutlinedTextField(capDaily.value, DailyDigitsInput(capDaily), label = { Text(Lang.t("每日接客上限（0 = 不限）")) }, singleLine = true)
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The label button and the switch both change capTake, so tapping the text
                    // also flips the switch.
                    TextButton(onClick = TeamTakeToggle(capTake), modifier = Modifier.weight(1f)) { Text(Lang.t("参与自动分单")) }
                    Switch(capTake.value, TeamTakeSwitch(capTake))
                }
            } },
            confirmButton = { TextButton(onClick = TeamScreenSaveAction(scope, capConc, capDaily, capTake, ctx, m, editTarget, loading, list, err)) { Text(Lang.t("保存")) } },
            dismissButton = { TextButton(onClick = TeamScreenClearEditTarget(editTarget)) { Text(Lang.t("取消")) } },
        )
    }
    // Confirm launches TeamCreateMember with every add-form state, so that block can read the
    // fields, close the dialog and refresh the list.
    if (adding.value) AlertDialog(
        onDismissRequest = { adding.value = false }, title = { Text(Lang.t("添加成员")) },
        text = { Column {
            OutlinedTextField(email.value, { email.value = it }, label = { Text(Lang.t("邮箱")) }, singleLine = true)
            OutlinedTextField(name.value, { name.value = it }, label = { Text(Lang.t("姓名")) }, singleLine = true)
            OutlinedTextField(pw.value, { pw.value = it }, label = { Text(Lang.t("初始密码")) }, singleLine = true)
            // A filled or hollow circle in front of the label marks the current choice, like a
            // radio group. For example, when role is "manager", only the manager button shows "●
            // ".
            Row { listOf("agent", "manager").forEach { r -> TextButton(onClick = { role.value = r }) { Text((if (role.value == r) "● " else "○ ") + roleLabel(r)) } } }
        } },
        confirmButton = { TextButton(onClick = { scope.launch(block = TeamCreateMember(ctx, email, name, role, pw, adding, loading, list, err)) }) { Text(Lang.t("添加")) } },
        dismissButton = { TextButton(onClick = { adding.value = false }) { Text(Lang.t("取消")) } },
    )
}
