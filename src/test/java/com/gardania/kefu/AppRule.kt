/*
 * Test helper: starts the stubs/ server, points the app at it through the kefu.server setting,
 * and launches MainActivity.
 */
package com.gardania.kefu

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.gardania.kefu.stubs.KefuServer
import org.junit.After
import org.junit.Before
import org.junit.Rule

fun startServer(): KefuServer = KefuServer().start().also { System.setProperty("kefu.server", it.base) }

private var app: ActivityScenario<MainActivity>? = null

fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { app = it }

fun app(): ActivityScenario<MainActivity> = app!!

/** Closes the app first, so its screens leave composition and stop what they started, then the server. */
fun KefuServer.stop() { app?.close(); app = null; close() }

fun ComposeTestRule.waitText(text: String, substring: Boolean = false) =
    waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.login(email: String = "boss@kefu.test", password: String = "123456") {
    waitText("账号")
    onNodeWithText("账号").performTextInput(email)
    onNodeWithText("密码").performTextInput(password)
    onNodeWithText("登录").performClick()
}

/** Screen tests start logged in as the owner, on the conversation list, and close app and server after. */
abstract class LoggedInTest {
    @get:Rule val rule = createEmptyComposeRule()
    lateinit var server: KefuServer

    @Before fun setUp() { server = startServer(); launchApp(); rule.login(); rule.waitText("Alice") }
    @After fun tearDown() { server.stop() }

    fun profile(entry: String) { rule.onNodeWithText("我的").performClick(); rule.waitText(entry); rule.onNodeWithText(entry).performScrollTo().performClick() }
    fun back() = rule.onNodeWithContentDescription("返回").performClick()
}
