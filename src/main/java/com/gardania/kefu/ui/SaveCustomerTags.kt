/*
 * Sends the picked tag ids for the conversation's contact to the server, then shows the tree
 * children matching those ids as the current tags and the returned stage as a hint. On failure
 * only tagErr is set, and busy is cleared either way.
 */
package com.gardania.kefu.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gardania.kefu.data.Api
import com.gardania.kefu.data.ConvItem
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.TagItem
import com.gardania.kefu.data.TagParent

// 保存客户标签后刷新阶段 / 已打标签列表
internal suspend fun saveCustomerTags(
    context: Context, conv: ConvItem,
    picked: MutableState<Set<String>>,
    tree: MutableState<List<TagParent>>,
    myTags: MutableState<List<TagItem>>,
    stageCn: Map<String,String>,
    stageHint: MutableState<String>,
    editing: MutableState<Boolean>,
    tagErr: MutableState<String>,
    busy: MutableState<Boolean>
) {
  try {
    val res = Api.setContactTags(context, conv.contactId!!, picked.value.toList())
    // 回显当前已打标签
    myTags.value = tree.value.flatMap { it.children }.filter { picked.value.contains(it.id) }
    // 显示当前阶段
    val stage = res.stage
    // A stage missing from stageCn is shown by its raw key, and a null stage empties the hint.
    stageHint.value = if (stage != null) Lang.t("阶段：") + (stageCn[stage] ?: stage) else ""
    if (res.sinked) stageHint.value = stageHint.value + Lang.t(" · 已进线索池")
    editing.value = false
    tagErr.value = ""
  } catch (e: Exception) {
    tagErr.value = e.message ?: Lang.t("保存失败")
  } finally {
    busy.value = false
  }
}
