/*
 * UI language. Keys are the Chinese texts; t() looks a key up in the dictionaries for the chosen
 * language (Chinese returns the key itself) and fills {0}, {1}… with the arguments. The choice is
 * kept in SharedPreferences and applied to the activity's base context by wrap().
 */
package com.gardania.kefu.data

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object Lang {
    private const val PREFS = "jdy_lang"
    private const val KEY = "code"

    /** 可选界面语言：代码 → 该语言自己的名字。 */
    val CHOICES: List<Pair<String, String>> = listOf(
        "zh" to "简体中文", "zh-TW" to "繁體中文", "en" to "English", "ja" to "日本語", "ko" to "한국어",
        "fr" to "Français", "de" to "Deutsch", "es" to "Español", "pt" to "Português", "it" to "Italiano",
        "ru" to "Русский", "ar" to "العربية", "vi" to "Tiếng Việt", "th" to "ไทย", "id" to "Bahasa Indonesia",
        "tr" to "Türkçe",
    )

    @Volatile var code: String = "zh"
        private set

    private val dict: Map<String, Map<String, String>> by lazy {
        UpdatesDict() + callCaptionsDict + callCaptionsFormatDict + aiAnalysisDict() + agentFilterDict() + ReceptionSettingsDict() + AiDailyDict() + callRoomDict()
    }

    fun t(key: String, vararg args: Any?): String {
        var s = if (code == "zh") key else dict[key]?.get(code) ?: key
        args.forEachIndexed { i, a -> s = s.replace("{$i}", a.toString()) }
        return s
    }

    /** 语言代码的显示名；空代码为「自动」。 */
    fun name(code: String): String = if (code.isBlank()) "自动" else CaptionLang.label(code)

    fun set(ctx: Context, newCode: String) {
        code = newCode
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, newCode).apply()
    }

    fun wrap(ctx: Context): Context {
        code = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "zh") ?: "zh"
        val conf = Configuration(ctx.resources.configuration)
        conf.setLocale(Locale.forLanguageTag(code))
        return ctx.createConfigurationContext(conf)
    }
}
