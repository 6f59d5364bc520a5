/*
 * Drives the tool and profile screens under Robolectric and checks that what they show matches the
 * in-memory server and that actions reach it. Each test opens a screen by its label, waits for
 * text that only the server's data can produce, and after an action polls the server's recorded
 * lists (broadcasts, quick, aiRuns, upgrades) before checking the screen again. Tests that seed
 * server state do so before opening the screen, so the first load already includes it.
 */
package com.gardania.kefu

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.gardania.kefu.data.CallCaption
import com.gardania.kefu.data.CallItem
import com.gardania.kefu.data.Msg
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolsTest : LoggedInTest() {
    /**
     * Waits for the first tool entry so the list has loaded, then scrolls the scrollable container
     * until the named entry exists, so entries below the fold can still be clicked.
     */
    private fun tool(name: String) {
        rule.onNodeWithText("工具").performClick(); rule.waitText("素材库")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(name)); rule.onNodeWithText(name).performClick()
    }

    @Test fun listsShowServerState() {
        tool("素材库"); rule.waitText("产品图"); back()
        // Added between screens so the report loads it: 老板 has c1 assigned and now one outgoing
        // message signed 老板, so the report shows 接待 1 · 回复 1.
        server.messages["c1"]!!.add(Msg(5, "out", body = "在的", senderName = "老板"))
        tool("绩效报表"); rule.waitText("接待 1 · 回复 1"); back()
        tool("小程序"); rule.waitText("报价计算器")
    }

    @Test fun devicesOfPickedAgentOpen() {
        tool("设备与号码")
        Thread.sleep(500) // the agent list arrives before the picker opens; a dialog growing under Robolectric may never settle
        rule.onNodeWithText("选择客服").performClick()
        rule.waitText("小王"); rule.onNodeWithText("小王").performClick()
        rule.waitText("WhatsApp 1"); rule.onNodeWithText("WhatsApp 1").performClick()
        rule.waitText("+1 555 0199")
    }

    @Test fun broadcastGoesToPickedContacts() {
        tool("群发任务")
        rule.onNodeWithText("新建").performClick()
        rule.waitText("Alice"); rule.onNodeWithText("Alice").performClick()
        rule.onNodeWithText("内容").performTextInput("新品到货")
        rule.onNodeWithText("发送 1 条").performClick()
        // The server stores the number of picked contact ids as count, so one picked contact gives
        // 1.
        rule.waitUntil(10_000) { server.broadcasts.any { it.text == "新品到货" && it.count == 1 } }
        rule.waitText("新品到货")
    }

    @Test fun aiDailyIsGenerated() {
        profile("AI 日报")
        rule.waitText("暂无日报")
        rule.onNodeWithText("生成").performClick()
        // The server's run counts the two seeded contacts, so the summary text contains 客户 2.
        rule.waitText("客户 2 · 待回复", substring = true)
        assertEquals(1, server.aiRuns.size)
    }

    @Test fun updateIsApplied() {
        profile("系统升级")
        rule.waitText("立即升级"); rule.onNodeWithText("立即升级").performClick()
        rule.onNodeWithText("开始升级").performClick()
        rule.onNodeWithText("开始升级").performClick() // a second tap while the first request is still answering
        rule.waitText("已是最新放行版本")
        assertEquals("4.9.1", server.updates.current)
        // One recorded upgrade despite two taps means the second tap must not send another
        // request.
        assertEquals(listOf("4.9.1"), server.upgrades)
    }

    @Test fun pastCallCaptionsShow() {
        // R9 is the short code that keys the captions below and the caption count in the list.
        server.calls.add(CallItem("call-R9", "voice", "ended", "R9", contact = "Alice"))
        // one caption a minute, so each has a time separator above it; the list opens at the newest
        server.captions["R9"] = (1..12L).map { CallCaption(it, "peer", 0, "第 $it 句", "[zh] 第 $it 句", at = "2026-12-25T14:%02d:00".format(it)) }.toMutableList()
        profile("通话字幕")
        // 12 条字幕 is the call's captionCount, the size of the captions list under R9.
        rule.waitText("12 条字幕", substring = true); rule.onNodeWithText("Alice · voice").performClick()
        rule.waitText("[zh] 第 12 句"); rule.onNodeWithText("[zh] 第 12 句").assertIsDisplayed()
    }

    @Test fun quickReplyIsCreated() {
        tool("快捷回复")
        rule.waitText("问候", substring = true)
        rule.onNodeWithText("新建").performClick()
        rule.waitText("新建快捷回复")
        rule.onNodeWithText("标题").performTextInput("报价")
        rule.onNodeWithText("内容").performTextInput("今天下单 9 折")
        rule.onNodeWithText("保存").performClick()
        rule.waitUntil(10_000) { server.quick.any { it.title == "报价" } }
        rule.waitText("今天下单 9 折")
    }
}
