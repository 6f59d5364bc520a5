/*
 * Renders one row of the team member list inside a lazy list: a circular avatar with the name's
 * first character, the name, a role label and workload counters, then a settings button and,
 * except for owners, a remove button. The row reads the member at index from items. It hands the
 * shared state holders to editMemberAction and removeMemberAction, which act on the edit target,
 * capacity fields, loading flag, member list and error text. A faint divider closes each row.
 */
package com.gardania.kefu.ui

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Member

import kotlinx.coroutines.CoroutineScope

/** 团队成员列表项 */
@Composable
internal fun LazyItemScope.TeamMemberItem(
    index: Int,
    items: List<Member>,
    editTarget: MutableState<Member?>,
    capConc: MutableState<String>,
    capDaily: MutableState<String>,
    capTake: MutableState<Boolean>,
    scope: CoroutineScope,
    ctx: Context,
    loading: MutableState<Boolean>,
    list: MutableState<List<Member>>,
    err: MutableState<String?>,
) {
    // Throws if index is outside items, so callers must pass an index from the same list.
    val m = items[index]
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(36.dp)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // take(1) yields an empty string for an empty name, leaving the avatar blank instead
            // of failing.
            Text(m.name.take(1), color = MaterialTheme.colorScheme.primary, fontSize = 14.sp)
        }
        Spacer(Modifier.width(10.dp))
        // Weight 1f lets the text column absorb spare width, pushing the buttons to the row's end.
        Column(Modifier.weight(1f)) {
            Text(m.name, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Text(roleLabel(m.role), fontSize = 11.sp, color = Color(0xFF9CA3AF))
            // Missing counts fall back to 0 and the concurrent limit to 10, and a daily limit of 0
            // shows as ∞. For example, openConvs 3, no concurrent limit, todayServed 5 and
            // dailyLimit 0 give the arguments 3, 10, 5 and ∞.
            Text(
                Lang.t("在手 {0}/{1} · 今日 {2}/{3}", (m.openConvs ?: 0).toString(), (m.concurrentLimit ?: 10).toString(), (m.todayServed ?: 0).toString(), if ((m.dailyLimit ?: 0) == 0) "∞" else (m.dailyLimit ?: 0).toString()),
                fontSize = 11.sp, color = Color(0xFF6B7280),
            )
        }
        // remember(m) keeps the same click handler across recompositions until the member object
        // changes.
        TextButton(onClick = remember(m) { TeamEditPrefill(m, editTarget, capConc, capDaily, capTake) }) { Text(Lang.t("设置"), fontSize = 12.sp) }
        // Owner rows get no remove button at all.
        if (m.role != "owner") {
            TextButton(
                onClick = removeMemberAction(scope, m, ctx, loading, list, err),
            ) {
                // Removed members show a muted label, while active members show an error-coloured
                // remove prompt.
                Text(if (m.status == "removed") Lang.t("已移除") else Lang.t("移除"), fontSize = 12.sp,
                    color = if (m.status == "removed") MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error)
            }
        }
    }
    HorizontalDivider(color = Color(0x0F000000))
}
