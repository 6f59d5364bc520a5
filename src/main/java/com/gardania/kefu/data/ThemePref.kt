/*
 * Stores the dark-theme choice in SharedPreferences.
 */
package com.gardania.kefu.data

import android.content.Context

object ThemePref {
    private fun prefs(ctx: Context) = ctx.getSharedPreferences("jdy_theme", Context.MODE_PRIVATE)
    /**
     * This returns false until saveDark has stored a value, and both functions use the "dark" key
     * in "jdy_theme".
     */
    fun dark(ctx: Context): Boolean = prefs(ctx).getBoolean("dark", false)
    fun saveDark(ctx: Context, on: Boolean) { prefs(ctx).edit().putBoolean("dark", on).apply() }
}
