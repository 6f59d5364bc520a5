/*
 * Keeps caption language choices in one private SharedPreferences file under three keys. target
 * resolves the display language by preferring a stored value and otherwise deriving one from the
 * system locale. src and dst are returned raw, with no fallback. No call order is required.
 */
package com.gardania.kefu.data

import android.content.Context
import java.util.Locale

/**
 * 通话字幕目标译为语言集合 + 当前选择持久化（SharedPreferences "jdy_caption" / key "target"）。
 * ALL 为「语言码 to 人类可读标签」的固定列表；label(code) 反查，找不到时返回 code 本身。
 */
object CaptionLang {
    private const val PREFS_NAME = "jdy_caption"
    private const val TARGET_KEY = "target"
    private const val SRC_KEY = "src"
    private const val DST_KEY = "dst"

    val ALL: List<Pair<String, String>> = listOf(
        "zh" to Lang.t("中文"), "en" to "English", "ar" to "العربية",
        "es" to "Español", "fr" to "Français", "de" to "Deutsch",
        "ru" to "Русский", "pt" to "Português", "tr" to "Türkçe",
        "id" to "Bahasa Indonesia", "vi" to "Tiếng Việt",
        "th" to "ไทย", "ja" to Lang.t("日本語"), "ko" to "한국어",
        "hi" to "हिन्दी", "it" to "Italiano",
    )

    fun label(code: String): String = ALL.firstOrNull { it.first == code }?.second ?: code

    /**
     * 显示语言（字幕译为）：无存储值退回默认（系统语言首 2 字是否在 ALL，否则 "zh"）。
     */
    fun target(ctx: Context): String {
        val v = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(TARGET_KEY, null)
        // A blank stored string counts as unset, so set(ctx, "") restores the locale-derived
        // default.
        if (!v.isNullOrBlank()) return v
        // For example, locale en-US gives "en", which is in ALL and is returned. Locale sv gives
        // "sv", which is not listed, so the result is "zh".
        val sys = Locale.getDefault().language.lowercase(Locale.ROOT).take(2)
        return if (ALL.any { it.first == sys }) sys else "zh"
    }

    /**
     * The code is stored as given, without checking it against ALL; apply() writes to disk
     * asynchronously.
     */
    fun set(ctx: Context, code: String) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(TARGET_KEY, code)
            .apply()
    }

    /** 原始存储的 src 值；未存储时为空串。 */
    fun src(ctx: Context): String =
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(SRC_KEY, "") ?: ""

    /** 原始存储的 dst 值；未存储时为空串。 */
    fun dst(ctx: Context): String =
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(DST_KEY, "") ?: ""

    fun setSrc(ctx: Context, code: String) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(SRC_KEY, code)
            .apply()
    }

    fun setDst(ctx: Context, code: String) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(DST_KEY, code)
            .apply()
    }
}
