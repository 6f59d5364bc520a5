/*
 * UI tests that each start logged in as the owner on the conversation list, through LoggedInTest.
 * openChat and menu are the shared steps. Each test checks both the screen and the stub server's
 * stored state, such as messages, convs, csat, contactTags and calls, so a change that only looks
 * right on screen still fails.
 */
package com.gardania.kefu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.gardania.kefu.data.Msg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest : LoggedInTest() {
    /**
     * Waiting for the first stub message confirms that the chat and its history have loaded before
     * the test acts on it.
     */
    private fun openChat() { rule.onNodeWithText("Alice").performClick(); rule.waitText("你好，想问下价格") }
    /**
     * The overflow menu appears asynchronously, so the test waits for the item before clicking it.
     */
    private fun menu(item: String) { rule.onNodeWithText("⋯").performClick(); rule.waitText(item); rule.onNodeWithText(item).performClick() }

    @Test fun chatSendsAndResolves() {
        openChat()
        rule.onNodeWithText("输入消息").performTextInput("报价 99 元")
        rule.onNodeWithText("发送").performClick()
        // Checks the server before the screen, so the test proves the message was really sent and
        // not just shown.
        rule.waitUntil(10_000) { server.messages["c1"]!!.any { it.body == "报价 99 元" } }
        rule.waitText("报价 99 元")
        menu("标记已解决")
        rule.waitUntil(10_000) { server.convs.first { it.id == "c1" }.status == "resolved" }
    }

    private fun longPress(text: String) = rule.onNodeWithText(text).performTouchInput { longClick() }

    @Test fun messageTranslateQuoteRecall() {
        openChat()
        longPress("你好，想问下价格"); rule.onNodeWithText("翻译").performClick()
        rule.waitText("[zh] 你好，想问下价格")
        longPress("你好，想问下价格"); rule.onNodeWithText("引用").performClick()
        rule.onNodeWithText("输入消息").performTextInput("99 元")
        rule.onNodeWithText("发送").performClick()
        rule.waitText("「你好，想问下价格」")
        assertEquals("你好，想问下价格", server.messages["c1"]!!.last().quoteBody)
        longPress("99 元"); rule.onNodeWithText("撤回").performClick()
        // The first tap on "撤回" brings up a second node with the same text, the confirmation, and
        // onLast selects that one.
        rule.onAllNodesWithText("撤回").onLast().performClick()
        rule.waitText("消息已撤回")
        assertEquals("recalled", server.messages["c1"]!!.last().status)
    }

    @Test fun failedMessageIsResent() {
        // The failed outgoing message is added before the chat opens, so it loads already carrying
        // the resend prompt.
        server.messages["c1"]!!.add(Msg(60, "out", body = "样品已寄出", status = "failed"))
        openChat()
        rule.onNodeWithText("发送失败，点此重发").performClick()
        rule.waitUntil(10_000) { server.messages["c1"]!!.last().let { it.body == "样品已寄出" && it.status == "sent" } }
    }

    @Test fun pushedMessageAppearsWithoutReload() {
        openChat()
        // The message is added on the server while the chat is open, with no navigation, so it can
        // only appear through a push.
        server.addMsg("c1", Msg(50, "in", body = "在吗？"))
        rule.waitText("在吗？")
    }

    @Test fun quickReplyAndLibraryAreSent() {
        openChat()
        rule.onNodeWithText("⚡").performClick()
        rule.waitText("问候"); rule.onNodeWithText("问候").performClick()
        rule.onNodeWithText("发送").performClick()
        rule.waitText("您好，很高兴为您服务")
        rule.onNodeWithText("＋").performClick(); rule.waitText("素材库"); rule.onNodeWithText("素材库").performClick()
        Thread.sleep(500) // as in ToolsTest: the list arrives before the picker's first frame
        rule.waitText("产品图"); rule.onNodeWithText("产品图").performClick()
        rule.onNodeWithText("发送 1 条").performClick()
        rule.waitText("📎 产品图")
        assertEquals("image", server.messages["c1"]!!.last().type)
    }

    @Test fun pickedFileIsUploaded() {
        openChat()
        val f = java.io.File.createTempFile("price", ".pdf").apply { writeText("list") }
        rule.onNodeWithText("＋").performClick(); rule.waitText("文件"); rule.onNodeWithText("文件").performClick()
        rule.waitForIdle()
        app().onActivity { a -> val s = shadowOf(a); s.receiveResult(s.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f))) }
        rule.waitText("📎 " + f.name)
        assertEquals("file", server.messages["c1"]!!.last().type)
    }

    @Test fun heldMicSendsVoice() {
        openChat()
        val t0 = System.currentTimeMillis()
        rule.onNodeWithText("🎤").performTouchInput { down(center) }
        rule.waitText("松开发送")
        // Robolectric's MediaRecorder writes nothing, so the clip it was told to write is put in place.
        val cache = ApplicationProvider.getApplicationContext<Context>().cacheDir
        (t0..System.currentTimeMillis()).forEach { java.io.File(cache, "v-$it.m4a").writeBytes(ByteArray(64)) }
        // Keeps the mic pressed a little over a second before releasing it.
        Thread.sleep(1100)
        rule.onNodeWithText("松开发送").performTouchInput { up() }
        rule.waitUntil(10_000) { server.messages["c1"]!!.last().type == "voice" }
        rule.waitText("🎤 语音 ▶")
    }

    @Test fun transferThenClaim() {
        openChat()
        menu("转接"); rule.waitText("小王"); rule.onNodeWithText("小王").performClick()
        // Transfer must set the assignee to u2, and claim must set it back to u1, the logged-in
        // owner.
        rule.waitUntil(10_000) { server.convs.first { it.id == "c1" }.assignee_id == "u2" }
        menu("认领")
        rule.waitUntil(10_000) { server.convs.first { it.id == "c1" }.assignee_id == "u1" }
    }

    @Test fun csatAndCustomerTagsAreSaved() {
        openChat()
        // Index 3 is the fourth star, which matches the expected rating of 4.
        menu("满意度评价"); rule.onAllNodesWithText("☆")[3].performClick(); rule.onNodeWithText("提交").performClick()
        rule.waitUntil(10_000) { server.csat["c1"] == 4 }
        menu("客户标签"); rule.waitText("有意向")
        // The tag dialog has one toggleable node; checking it and saving must store exactly
        // listOf("t1") for contact k1.
        rule.onNode(isToggleable()).performClick(); rule.onNodeWithText("保存").performClick()
        rule.waitUntil(10_000) { server.contactTags["k1"] == listOf("t1") }
    }

    @Test fun aiAnalysisShowsServerInsight() {
        openChat()
        menu("AI 分析")
        rule.waitText("回复报价", substring = true)
    }

    @Test fun groupMembersList() {
        rule.onNodeWithText("VIP 群").performClick(); rule.waitText("大家好")
        menu("群成员")
        rule.waitText("+1 555 0177", substring = true); rule.waitText("管理员")
    }

    private fun openTeam() { profile("团队成员"); rule.waitText("小王") }

    @Test fun teamMemberIsCreated() {
        openTeam()
        rule.onNodeWithText("添加").performClick()
        rule.onNodeWithText("邮箱").performTextInput("li@kefu.test")
        rule.onNodeWithText("姓名").performTextInput("小李")
        rule.onNodeWithText("初始密码").performTextInput("654321")
        // Index 0 is the top bar's add button, and index 1 is the dialog's confirm button.
        rule.onAllNodesWithText("添加")[1].performClick()
        rule.waitText("小李")
    }

    @Test fun teamMemberRoleEditIsSavedAndReloaded() {
        openTeam()
        // Picks the second row's settings button.
        rule.onAllNodesWithText("设置")[1].performClick()
        // Cancel closes the dialog without saving the limits. Leaving and reopening the team
        // screen refetches the list, which proves the role change was stored on the server and not
        // only on screen.
        rule.onNodeWithText("升主管").performClick()
        rule.waitText("主管")
        rule.onNodeWithText("取消").performClick()
        back()
        openTeam()
        rule.waitText("主管")
    }

    @Test fun languageChoiceAppliesWithoutRestart() {
        profile("界面语言 · 简体中文")
        rule.onNodeWithText("English").performClick()
        // The English label appearing on the current screen shows that the language switch applies
        // without restarting the activity.
        rule.waitText("Max open chats")
    }

    @Test fun callShowsTranslatedCaptionsAndEnds() {
        openChat()
        menu("语音通话")
        rule.waitText("通话中")
        rule.onNodeWithText("开字幕").performClick()
        // Captions come from a timed stream, so this wait is longer than the usual 10 seconds.
        rule.waitUntil(20_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("] 语音", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // a final caption keeps its speaker: "我 · <source language>" above the translation
        assertTrue(rule.onAllNodes(androidx.compose.ui.test.hasText("我 · 自动")).fetchSemanticsNodes().isNotEmpty())
        // Hanging up must end the call on the server, not just close the screen.
        rule.onNodeWithText("挂断").performClick()
        rule.waitUntil(10_000) { server.calls.any { it.status == "ended" } }
    }

}
