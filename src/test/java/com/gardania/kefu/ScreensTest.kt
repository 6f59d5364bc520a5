package com.gardania.kefu

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.gardania.kefu.stubs.KefuServer
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var server: KefuServer

    @Before fun setUp() { server = startServer(); launchApp(); rule.login(); rule.waitText("Alice") }
    @After fun tearDown() { server.close() }

    private fun openChat() { rule.onNodeWithText("Alice").performClick(); rule.waitText("你好，想问下价格") }
    private fun menu(item: String) { rule.onNodeWithText("⋯").performClick(); rule.waitText(item); rule.onNodeWithText(item).performClick() }

    @Test fun chatSendsAndResolves() {
        openChat()
        rule.onNodeWithText("输入消息").performTextInput("报价 99 元")
        rule.onNodeWithText("发送").performClick()
        rule.waitUntil(10_000) { server.messages["c1"]!!.any { it.body == "报价 99 元" } }
        rule.waitText("报价 99 元")
        menu("标记已解决")
        rule.waitUntil(10_000) { server.convs.first { it.id == "c1" }.status == "resolved" }
    }

    @Test fun teamMemberIsCreated() {
        rule.onNodeWithText("我的").performClick()
        rule.waitText("团队成员")
        rule.onNodeWithText("团队成员").performScrollTo().performClick()
        rule.waitText("小王")
        rule.onNodeWithText("添加").performClick()
        rule.onNodeWithText("邮箱").performTextInput("li@kefu.test")
        rule.onNodeWithText("姓名").performTextInput("小李")
        rule.onNodeWithText("初始密码").performTextInput("654321")
        rule.onAllNodesWithText("添加")[1].performClick()
        rule.waitText("小李")
    }

    @Test fun callShowsTranslatedCaptionsAndEnds() {
        openChat()
        menu("语音通话")
        rule.waitText("通话中")
        rule.onNodeWithText("开字幕").performClick()
        rule.waitUntil(20_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("] 语音", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("挂断").performClick()
        rule.waitUntil(10_000) { server.calls.any { it.status == "ended" } }
    }

}
