/*
 * Creates a tag under the chosen parent, reloads the tag tree, ticks the new tag and clears the
 * name field. Errors go to tagErr, and busy is cleared either way.
 */
package com.gardania.kefu.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.TagParent

// 新建标签后刷新标签树并把新标签直接勾上
internal suspend fun createTagAndReload(
    ctx: Context,
    newName: MutableState<String>,
    newParent: MutableState<String?>,
    tree: MutableState<List<TagParent>>,
    picked: MutableState<Set<String>>,
    tagErr: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    try {
        val t = Api.createTag(ctx, newName.value.trim(), newParent.value)
        tree.value = Api.tagsTree(ctx)
        // Set addition, so an id that is already picked stays in the set once.
        picked.value = picked.value + t.id
        newName.value = ""
    } catch (e: Exception) {
        tagErr.value = e.message ?: Lang.t("创建失败")
    } finally {
        busy.value = false
    }
}
