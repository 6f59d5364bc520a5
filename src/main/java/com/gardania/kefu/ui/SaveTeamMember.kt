/*
 * Saves an edited team member, then closes the editor and refreshes the list.
 */
package com.gardania.kefu.ui

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Member

internal suspend fun saveTeamMember(ctx: Context, m: Member, body: String, editTarget: MutableState<Member?>, loading: MutableState<Boolean>, list: MutableState<List<Member>>, err: MutableState<String?>) {
    // The editor closes and the list reloads only after updateMember returns. Any exception,
    // including one from reloadTeam, leaves the editor open, stores the message in err and shows
    // it, or a fallback, as a toast.
    try { Api.updateMember(ctx, m.id, body); editTarget.value = null; reloadTeam(ctx, loading, list, err)
        Toast.makeText(ctx, Lang.t("已保存"), Toast.LENGTH_SHORT).show() } catch (e: Exception) { err.value = e.message
        Toast.makeText(ctx, e.message ?: Lang.t("保存失败"), Toast.LENGTH_SHORT).show() }
}
