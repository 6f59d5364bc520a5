/*
 * Navigation of the whole app as a back stack of routes: login, home, and every screen that home
 * and profile open. The system back pops one route; a conversation asked for by a notification
 * opens once the user is logged in.
 */
package com.gardania.kefu

import com.gardania.kefu.ui.*

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.gardania.kefu.BuildConfig
import com.gardania.kefu.data.Api
import com.gardania.kefu.push.PushManager
import com.gardania.kefu.push.PushNav

@Composable
fun AppNav(startLogin: Boolean, dark: Boolean, onToggleDark: () -> Unit) {
    val ctx = LocalContext.current
    val stack = remember { mutableStateListOf(if (startLogin) "login" else "home") }
    fun go(route: String) { stack.add(route) }
    fun reset(route: String) { stack.add(route); stack.removeRange(0, stack.size - 1) }
    fun back() { if (stack.size > 1) stack.removeAt(stack.lastIndex) }
    val pending = PushNav.pendingConvId.value
    LaunchedEffect(pending, stack.last()) {
        if (pending != null && stack.last() != "login") PushNav.take()?.let { go("chat/$it") }
    }
    BackHandler(enabled = stack.size > 1) { back() }
    val route = stack.last()
    val parts = route.split("/")
    Surface(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxSize().statusBarsPadding()) {
            when (parts[0]) {
                "login" -> LoginScreen(onLoggedIn = {
                    PushManager.onLogin(ctx)
                    reset("home")
                })
                "home" -> HomeScreen(
                    onOpenChat = { go("chat/$it") },
                    onOpenRoom = { id, video -> go("room/$id/$video") },
                    onOpenFeature = { go("feature/$it") },
                    onOpenContact = { go("chat/$it") },
                    onOpenMiniApps = { go("miniapps") },
                    onOpenDevice = { id, name, online, phone -> go("device/$id/$name/$online/$phone") },
                    onOpenDevices = { go("devices") },
                    dark = dark, onToggleTheme = onToggleDark,
                    onLogout = { Api.logout(ctx); reset("login") },
                )
                "chat" -> ChatScreen(convId = parts[1], onBack = ::back, onOpenRoom = { id, video -> go("room/$id/$video") })
                "room" -> RoomScreen(roomId = parts[1], video = parts[2].toBoolean(), onBack = ::back)
                "miniapps" -> MiniAppsScreen(onBack = ::back)
                "devices" -> DevicesScreen(onBack = ::back, onOpenDevice = { id, name, online, phone -> go("device/$id/$name/$online/$phone") })
                "device" -> DeviceScreen(parts[1], parts[2], parts[3].toBoolean(), parts.getOrElse(4) { "" }, onBack = ::back)
                "captions" -> CallCaptionsScreen(callId = parts[1], onBack = ::back)
                "feature" -> when (parts[1]) {
                    "library" -> LibraryScreen(onBack = ::back)
                    "quick" -> QuickRepliesScreen(onBack = ::back)
                    "broadcast" -> BroadcastScreen(onBack = ::back)
                    "perf" -> PerfScreen(onBack = ::back)
                    "team" -> TeamScreen(onBack = ::back)
                    "updates" -> UpdatesScreen(onBack = ::back, appVersion = BuildConfig.VERSION_NAME)
                    "aidaily" -> AiDailyScreen(onBack = ::back)
                    "calls" -> CallsScreen(onBack = ::back, onOpen = { go("captions/$it") })
                    else -> back()
                }
            }
        }
    }
}
