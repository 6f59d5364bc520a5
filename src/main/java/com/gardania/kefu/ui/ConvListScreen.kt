/*
 * The conversation list, newest first, with a filter by agent (全部客服 / 按客服筛选).
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Member

/**
 * Five pieces of remembered state drive this screen: the loaded conversations, the team members
 * offered in the filter, the chosen agent (null means all), whether the menu is open, and the last
 * load error. Conversations reload whenever the chosen agent changes, while the team loads only
 * once. onOpenChat is handed on, together with the list, to ConvItemContent for each row.
 */
@Composable
fun ConvListScreen(onOpenChat: (String) -> Unit) {
    val ctx = LocalContext.current
    val list = remember { mutableStateOf<List<ConvItem>>(emptyList()) }
    val agents = remember { mutableStateOf<List<Member>>(emptyList()) }
    val agent = remember { mutableStateOf<Member?>(null) }
    val pick = remember { mutableStateOf(false) }
    val err = remember { mutableStateOf("") }
    // This effect is keyed on agent.value, so picking an agent, or the all-agents entry that sets
    // null, cancels any load still running and fetches again with that agent's id or null. Success
    // clears err. A failure keeps the previous list on screen and stores the message; an exception
    // without a message stores "", which the header treats as no error.
    LaunchedEffect(agent.value) {
        try { list.value = Api.conversations(ctx, agent.value?.id); err.value = "" } catch (e: Exception) { err.value = e.message ?: "" }
    }
    // The team loads once per entry into the screen. A failure is swallowed, so the menu then
    // offers only the all-agents entry.
    LaunchedEffect(Unit) { runCatching { agents.value = Api.team(ctx) } }
    Column(Modifier.fillMaxSize()) {
        // With no error, err.ifBlank turns "" into null, so the header gets no subtitle at all
        // rather than an empty one.
        PageHeader(Lang.t("会话"), err.value.ifBlank { null }) {
            Box {
                TextButton(onClick = { pick.value = true }) { Text(agent.value?.name ?: Lang.t("全部客服"), fontSize = 13.sp) }
                DropdownMenu(expanded = pick.value, onDismissRequest = { pick.value = false }) {
                    Text(Lang.t("按客服筛选"), Modifier.padding(horizontal = 12.dp), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    DropdownMenuItem(text = { Text(Lang.t("全部客服")) }, onClick = { agent.value = null; pick.value = false })
                    agents.value.forEach { m -> DropdownMenuItem(text = { Text(m.name) }, onClick = { agent.value = m; pick.value = false }) }
                }
            }
        }
        // The list is captured once so that the key lambda and the row content both index the same
        // snapshot, even if list.value is replaced mid-frame.
        val items = list.value
        LazyColumn(Modifier.fillMaxSize()) {
            // Rows are keyed by ConvItemIdSelector, so scroll position and row state follow items
            // when the order changes. LazyColumn requires these keys to be unique within the list.
            items(items.size, key = { ConvItemIdSelector(items[it]) }) { i -> ConvItemContent(items, onOpenChat)(this, i) }
        }
    }
}

/**
 * A single conversation row; the whole width is clickable and calls onClick.
 */
@Composable
fun ConvRow(c: ConvItem, onClick: () -> Unit) {
    // The displayed name falls back in order: displayName unless blank, then groupSubject if
    // non-null (even a blank one), then pseudonym unless blank, then virtual_phone, then the
    // generic customer label. For example, with displayName "", groupSubject null, pseudonym ""
    // and virtual_phone set, the row shows the phone.
    val name = c.displayName.ifBlank { c.groupSubject ?: c.pseudonym.ifBlank { c.virtual_phone ?: Lang.t("客户") } }
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        LetterAvatar(name, 46, c.avatar_url)
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(name, Modifier.weight(1f), fontSize = 15.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The resolved tag appears only for the exact status string "resolved".
                if (c.status == "resolved") Text(Lang.t("已解决"), fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // A null preview shows as an empty line, which keeps the row height the same.
            Text(c.lastMsgPreview ?: "", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The assignee line appears only when assigneeName is non-null.
            c.assigneeName?.let { Text(it, fontSize = 11.sp, color = MaterialTheme.colorScheme.primary) }
        }
        // The unread badge appears only for counts above zero; 0 or a negative count shows
        // nothing.
        if (c.unreadCount > 0) Text(c.unreadCount.toString(), color = MaterialTheme.colorScheme.primary, fontSize = 12.sp)
    }
}
