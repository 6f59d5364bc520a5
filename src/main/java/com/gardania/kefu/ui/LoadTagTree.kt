/*
 * Fetches the tag tree into shared state and picks the first parent as the default only when none
 * is chosen yet; failures go to tagErr.
 */
package com.gardania.kefu.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gardania.kefu.data.Api
import com.gardania.kefu.data.TagParent

// 拉取标签树，未选父级时默认选第一个
internal suspend fun loadTagTree(
    context: Context,
    tree: MutableState<List<TagParent>>,
    newParent: MutableState<String?>,
    tagErr: MutableState<String>
) {
  try {
    tree.value = Api.tagsTree(context)
    if (newParent.value == null) newParent.value = tree.value.firstOrNull()?.id
  } catch (e: Exception) { tagErr.value = e.message ?: "" }
}
