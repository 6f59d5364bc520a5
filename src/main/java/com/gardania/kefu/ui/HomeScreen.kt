/*
 * Builds the home shell: a bottom navigation bar whose selected index picks which tab screen fills
 * the body, plus a shared page header and a letter avatar. HomeScreen holds the only state here,
 * the selected tab index, and hands the navigation callbacks it receives down to the tab it shows.
 * ToolsScreen builds a fixed list of tool entries under a PageHeader. LetterAvatar colors a circle
 * from the name's hash and shows a remote image when a source is available, falling back to the
 * name's first character.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import com.gardania.kefu.ui.theme.Primary
import com.gardania.kefu.ui.theme.TextSecondary

// 主体：底部 4 个导航 Tab（会话列表 / 私域客户 / 工具 / 我的）
@Composable
fun HomeScreen(
    onOpenChat: (String) -> Unit,
    onOpenRoom: (String, Boolean) -> Unit,
    onOpenFeature: (String) -> Unit,
    onOpenContact: (String) -> Unit = {},
    onOpenMiniApps: () -> Unit = {},
    onOpenDevice: (String, String, Boolean, String) -> Unit = { _, _, _, _ -> },
    onOpenDevices: () -> Unit = {},
    dark: Boolean, onToggleTheme: () -> Unit, onLogout: () -> Unit
) {
    // rememberSaveable keeps the selected tab across recomposition and configuration changes such
    // as rotation; it starts at 0, the conversation list.
    var cur by rememberSaveable { mutableIntStateOf(0) }
    Scaffold(
        bottomBar = {
            NavigationBar(containerColor = MaterialTheme.colorScheme.surface, tonalElevation = 0.dp) {
                // A tab's position in NavigationTabs is its index, so that list's order must match
                // the branches of the when below, or a tab will show another tab's screen.
                NavigationTabs.forEachIndexed { i, tab ->
                    NavigationBarItem(
                        selected = cur == i,
                        onClick = { cur = i },
                        icon = { Text(tab.icon, fontSize = 18.sp) },
                        label = { Text(tab.label) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = Primary, selectedTextColor = Primary, indicatorColor = Primary.copy(alpha = 0.12f),
                            unselectedIconColor = TextSecondary, unselectedTextColor = TextSecondary
                        )
                    )
                }
            }
        }
    ) { pad ->
        Box(modifier = Modifier.fillMaxSize().padding(pad)) {
            // Every index above 2 falls to else, so a fourth tab and any added after it all show
            // ProfileScreen.
            when (cur) {
                0 -> ConvListScreen(onOpenChat)
                1 -> CustomerScreen(onOpenContact)
                // Tools gets two direct callbacks and onOpenFeature, which it calls with a feature
                // key string.
                2 -> ToolsScreen(onOpenMiniApps, onOpenDevices, onOpenFeature)
                else -> ProfileScreen(dark, onToggleTheme, onLogout, onOpenFeature, onOpenMiniApps)
            }
        }
    }
}

// 页头（标题 + 副标题 + 右侧插槽）
@Composable
fun PageHeader(title: String, subtitle: String? = null, right: (@Composable () -> Unit)? = null) {
    // Unweighted children are measured first, so the right slot keeps its natural width and the
    // weighted text column takes whatever width is left.
    Row(
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(start = 18.dp, end = 14.dp, top = 14.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 19.sp, fontWeight = FontWeight.SemiBold)
            // The spacer is added only with a subtitle, so a title-only header has no trailing
            // gap.
            if (subtitle != null) { Spacer(Modifier.height(2.dp)); Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp) }
        }
        // When right is null nothing is drawn and the text column spans the whole row.
        right?.invoke()
    }
}

// 工具：把零散入口收口到一处（小程序 / 设备与号码 / 素材 / 快捷回复 / 群发 / 绩效）
@Composable
private fun ToolsScreen(onOpenMiniApps: () -> Unit, onOpenDevices: () -> Unit, onOpenFeature: (String) -> Unit) {
    // The list is rebuilt on each recomposition; the last four entries share onOpenFeature and
    // differ only in the key they pass: "library", "quick", "broadcast" or "perf".
    val entries = listOf(
        ToolEntry("🧩", Lang.t("小程序"), Lang.t("自己上传的网页工具，在 App 里直接用"), onOpenMiniApps),
        ToolEntry("📱", Lang.t("设备与号码"), Lang.t("查看号码在线状态、扫码登录"), onOpenDevices),
        ToolEntry("🖼", Lang.t("素材库"), Lang.t("图片视频话术，发客户前一键取"), { onOpenFeature("library") }),
        ToolEntry("💬", Lang.t("快捷回复"), Lang.t("常用话术，点一下就发"), { onOpenFeature("quick") }),
        ToolEntry("📢", Lang.t("群发任务"), Lang.t("定时群发，按标签挑人"), { onOpenFeature("broadcast") }),
        ToolEntry("📊", Lang.t("绩效报表"), Lang.t("谁回了多少，一眼看清"), { onOpenFeature("perf") }),
    )
    Column(modifier = Modifier.fillMaxSize()) {
        PageHeader(Lang.t("工具"), Lang.t("小程序、设备与常用工具"))
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // No key is given, so rows are identified by their position in entries.
            items(entries) { tool ->
                ToolEntryItem(tool)
            }
        }
    }
}

// 圆形字母头像（按名字的哈希定色）；有 url 时优先用图片，加载中或失败时显示字母
@Composable
private fun letterText(name: String, size: Int, color: Color) {
    // take(1) yields the first character; an empty or whitespace-first name gives a blank string
    // and so "?", e.g. "Anna" gives "A" but " Anna" gives "?".
    val letter = name.take(1).ifBlank { "?" }
    // Font size scales with the avatar: the default size 46 gives 18.4 sp.
    Text(letter, color = color, fontSize = (size * 0.4).sp, fontWeight = FontWeight.SemiBold)
}

@Composable
fun LetterAvatar(name: String, size: Int = 46, url: String? = null) {
    val palette = listOf(Primary, Color(0xFF8B5CF6), Color(0xFF10B981), Color(0xFFF59E0B), Color(0xFFEF4444), Color(0xFF06B6D4))
    // String hashCode is deterministic, so a name always gets the same color; e.g. a hash of 13
    // gives 13 % 6 = 1, the second color.
    val color = palette[kotlin.math.abs(name.hashCode()) % palette.size]
    val src = Api.abs(url)
    // The circle uses the color at 14% alpha while the letter uses it at full strength.
    Box(modifier = Modifier.size(size.dp).background(color.copy(alpha = 0.14f), CircleShape), contentAlignment = Alignment.Center) {
        if (src != null) {
            // The loading and error slots are composables, so the letter shows until the image
            // arrives and stays if loading fails.
            SubcomposeAsyncImage(
                model = src, contentDescription = null,
                modifier = Modifier.size(size.dp).clip(CircleShape),
                contentScale = ContentScale.Crop,
                loading = { letterText(name, size, color) },
                error = { letterText(name, size, color) }
            )
        } else {
            letterText(name, size, color)
        }
    }
}
