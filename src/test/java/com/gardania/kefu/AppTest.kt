package com.gardania.kefu

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.gardania.kefu.stubs.KefuServer
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
