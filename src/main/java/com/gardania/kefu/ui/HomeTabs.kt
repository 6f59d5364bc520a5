/*
 * The bottom tabs of the home screen and one row of the tools list.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Lang

/**
 * One bottom tab: an emoji used as the icon, plus its label.
 */
internal data class NavTab(val icon: String, val label: String)

/**
 * This is a getter, not a stored list, so the four tabs are rebuilt on every read and their labels
 * follow the language set in Lang at that moment.
 */
internal val NavigationTabs: List<NavTab>
    get() = listOf(NavTab("💬", Lang.t("会话")), NavTab("👥", Lang.t("客户")), NavTab("🧰", Lang.t("工具")), NavTab("👤", Lang.t("我的")))

/**
 * One tool row: the emoji, the label with its description beneath, and a chevron. Tapping anywhere
 * on the row runs tool.action.
 */
@Composable
internal fun ToolEntryItem(tool: ToolEntry) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = tool.action).padding(horizontal = 18.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(tool.emoji, fontSize = 22.sp)
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(tool.label, fontSize = 15.sp)
            Text(tool.desc, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The chevron is plain text, not an icon, so it takes the variant text colour.
        Text("›", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    /**
     * The divider starts 54.dp in, about the 18.dp padding plus the emoji plus the 14.dp spacer,
     * so it lines up under the text column rather than the emoji.
     */
    HorizontalDivider(Modifier.padding(start = 54.dp), thickness = 0.6.dp)
}
