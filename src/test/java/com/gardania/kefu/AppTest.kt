/*
 * End-to-end tests that launch MainActivity against a fresh stub server. The first logs in through
 * the UI, walks each home tab and opens a chat, waiting for known stub data on each screen. The
 * second makes the server announce a newer build and follows the update from dialog to download to
 * install intent. server.stop closes the app before the server, so screens stop their requests
 * before the server goes away.
 */
package com.gardania.kefu

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.gardania.kefu.data.AppVersion
import com.gardania.kefu.stubs.KefuServer
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var server: KefuServer

    @Before fun setUp() { server = startServer() }
    @After fun tearDown() { server.stop() }

    @Test fun loginThenHomeTabsAndChat() {
        launchApp()
        rule.login()
        rule.waitText("Alice")
        rule.onNodeWithText("客户").performClick()
        rule.waitText("+1 555 0102", substring = true)
        rule.onNodeWithText("工具").performClick()
        rule.waitText("素材库")
        rule.onNodeWithText("我的").performClick()
        rule.waitText("接待设置 · 老板")
        rule.onNodeWithText("会话").performClick()
        rule.waitText("Alice")
        rule.onNodeWithText("Alice").performClick()
        rule.waitText("你好，想问下价格")
    }

    /**
     * The fake APK is 50 000 bytes of the repeating pattern 0..255, so a truncated or reordered
     * download fails the byte comparison. The advertised version code is one above the running
     * build, which makes the dialog appear right after launch. The test then expects a view intent
     * with the APK MIME type, served through the app's file provider, and the cached update.apk
     * identical to the served bytes.
     */
    @Test fun newerVersionIsDownloadedAndInstalled() {
        val apk = ByteArray(50_000) { it.toByte() }
        server.files["/files/kefu-4.10.0.apk"] = apk
        server.latest = AppVersion(BuildConfig.VERSION_CODE + 1, "4.10.0", "/files/kefu-4.10.0.apk", "通话字幕更稳定")
        launchApp()
        rule.waitText("发现新版本 4.10.0")
        rule.onNodeWithText("通话字幕更稳定").assertExists()
        rule.onNodeWithText("立即更新").performClick()
        rule.waitText("下载中 100%")
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The install activity starts only after the download finishes, so the test polls for it
        // rather than reading it at once.
        rule.waitUntil(10_000) { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.gardania.kefu.fileprovider", install.data!!.authority)
        assertArrayEquals(apk, File(app.cacheDir, "update.apk").readBytes())
    }
}
