/*
 * Requests an AI analysis for the conversation's contact and builds aiText from one labelled line
 * per present field, then a facts block and any charge. Errors replace the text with a failure
 * message, and aiBusy is cleared either way.
 */
package com.gardania.kefu.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gardania.kefu.data.Api
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Lang

// 调 AI 分析当前会话，结果写入 aiText
internal suspend fun analyzeConversation(
    context: Context, conv: ConvItem?,
    stageCn: Map<String,String>,
    aiText: MutableState<String>,
    aiBusy: MutableState<Boolean>
) {
  try {
    // A null conv or contactId throws here and ends in the failure message below.
    val res = Api.aiAnalyze(context, conv!!.contactId!!, "llm")
    val ai = res.ai
    val sb = StringBuilder()
    ai?.summary?.let { sb.append(Lang.t("【总结】")).append(it).append("\n\n") }
    ai?.intent?.let { sb.append(Lang.t("【意向】")).append(it).append("\n") }
    ai?.stageHint?.let { sb.append(Lang.t("【建议阶段】")).append(stageCn[it] ?: it).append("\n") }
    ai?.nextAction?.let { sb.append(Lang.t("【下一步】")).append(it).append("\n") }
    // Lists are joined with 、 and skipped when empty; risk is skipped when blank.
    ai?.attention?.takeIf { it.isNotEmpty() }?.let { sb.append(Lang.t("【最关心】")).append(it.joinToString("、")).append("\n") }
    ai?.objections?.takeIf { it.isNotEmpty() }?.let { sb.append(Lang.t("【异议】")).append(it.joinToString("、")).append("\n") }
    ai?.risk?.takeIf { it.isNotBlank() }?.let { sb.append(Lang.t("【风险】")).append(it).append("\n") }
    res.facts?.let { fa ->
      sb.append("\n【客观事实】客户 ${fa.inbound} 条 / 我们 ${fa.outbound}").append(Lang.t(" 条 · 意向分 ")).append(fa.ruleScore)
      if (fa.llmSkipped != null) sb.append("\n（AI 部分没跑：${fa.llmSkipped}）")
    }
    // Cents become yuan with two decimals, for example 150 gives 1.50, and there is no line when
    // nothing was charged.
    if (res.chargedCents > 0) sb.append("\n\n本次扣费 ¥" + "%.2f".format(res.chargedCents / 100.0))
    aiText.value = sb.toString()
  } catch (e: Exception) {
    aiText.value = Lang.t("分析失败：") + (e.message ?: "")
  } finally {
    aiBusy.value = false
  }
}
