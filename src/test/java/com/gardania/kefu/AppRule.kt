/*
 * Test helper: starts the stubs/ server, points the app at it through the kefu.server setting,
 * and launches MainActivity.
 */
package com.gardania.kefu

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.gardania.kefu.stubs.KefuServer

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
