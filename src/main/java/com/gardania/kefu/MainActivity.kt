/*
 * Sets up this activity's Compose content. The base context is wrapped by Lang before the activity
 * uses it. onCreate loads the server setting, registers push and asks for notification permission
 * when logged in, and stores any conversation id from the launching intent in PushNav. The Compose
 * tree keeps three remembered values: dark theme, a pending AppVersion and download progress. It
 * draws UpdateDialog over AppNav while an update is set, and onNewIntent stores the id again for
 * later intents.
 */
package com.gardania.kefu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.AppVersion
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.ThemePref
import com.gardania.kefu.push.NotifPermission
import com.gardania.kefu.push.PushManager
import com.gardania.kefu.push.PushNav
import com.gardania.kefu.ui.UpdateDialog
import com.gardania.kefu.ui.theme.JdyTheme
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun attachBaseContext(newBase: Context) {
        // Wrapping happens here so every resource lookup made later through this activity goes
        // through the context returned by Lang.wrap.
        super.attachBaseContext(Lang.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val app = applicationContext
        // Runs before any other Api call in this method, including the loggedIn checks.
        Api.loadServer(app)
        if (Api.loggedIn(app)) {
            // 已登录：App 启动即注册一次设备，失败忽略
            runCatching { PushManager.onLogin(app) }
            // 请求通知权限
            NotifPermission.ensure(this)
        }
        // 冷启动：通知点击的目标会话随 intent 带入——暂存
        intent?.getStringExtra("jdy_conv_id")?.let { cid ->
            PushNav.setPendingConvId(cid)
        }
        setContent {
            // Read from ThemePref only on first composition; onToggleDark then flips the state and
            // saves the new value.
            var dark by remember { mutableStateOf(ThemePref.dark(app)) }
            // 版本更新：检查到新版时显示对话框；下载进度 -1=未开始
            var update by remember { mutableStateOf<AppVersion?>(null) }
            var dlProgress by remember { mutableIntStateOf(-1) }
            val scope = rememberCoroutineScope()
            // Keyed on Unit, so the check runs once when this content enters composition, not on
            // recomposition; its callback value replaces update.
            LaunchedEffect(Unit) { checkUpdate(app) { update = it } }
            JdyTheme(darkTheme = dark) {
                AppNav(
                    startLogin = !Api.loggedIn(app),
                    dark = dark,
                    onToggleDark = { dark = !dark; ThemePref.saveDark(app, dark) },
                )
                update?.let { u ->
                    UpdateDialog(
                        update = u,
                        progress = dlProgress,
                        onDownload = {
                            scope.launch {
                                // Moving from -1 to 0 marks the download as started; a null file
                                // sets it back to -1.
                                dlProgress = 0
                                val file = downloadApk(app, u.apkUrl) { dlProgress = it }
                                if (file != null) installApk(app, file)
                                else dlProgress = -1
                            }
                        },
                        onDismiss = { update = null },
                    )
                }
            }
        }
    }

    // 应用已在运行时收到新通知：更新目标会话
    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        // An intent without jdy_conv_id leaves the pending id unchanged.
        intent.getStringExtra("jdy_conv_id")?.let { cid ->
            PushNav.setPendingConvId(cid)
        }
    }
}
