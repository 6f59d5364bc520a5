/*
 * Local copy of each conversation's messages (JSON in SharedPreferences), shown before the server
 * answers.
 */
package com.gardania.kefu.data

import android.content.Context

object MsgDb {
    private fun prefs(ctx: Context) = ctx.getSharedPreferences("jdy_msgs", Context.MODE_PRIVATE)
    fun save(ctx: Context, cid: String, msgs: List<Msg>) {
        prefs(ctx).edit().putString(cid, Api.json.encodeToString(msgs)).apply()
    }
    fun load(ctx: Context, cid: String): List<Msg> =
        prefs(ctx).getString(cid, null)?.let { runCatching { Api.json.decodeFromString<List<Msg>>(it) }.getOrNull() } ?: emptyList()
}
