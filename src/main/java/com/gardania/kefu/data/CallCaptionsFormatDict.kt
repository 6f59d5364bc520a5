/*
 * Holds a second private, lazily built table with the same shape. Simplified Chinese source text
 * maps to fifteen language codes, and these entries are messages with a {0} slot.
 */
package com.gardania.kefu.data

/**
 * The map is built on first access under the default synchronized lazy mode, then reused.
 */
internal val callCaptionsFormatDict: Map<String, Map<String, String>> by lazy({
    // Every translation keeps the literal {0} token, so one substitution step fills the slot for
    // any language. For example, with 12 in place of {0}, the "en" text of "{0} 句" reads "12
    // lines".
    mapOf(
        "读不到字幕：{0}" to mapOf(
            "en" to "Cannot load transcript: {0}",
            "zh-TW" to "讀不到字幕：{0}",
            "ja" to "字幕を読み込めません：{0}",
            "ko" to "자막을 불러올 수 없습니다: {0}",
            "fr" to "Impossible de charger la transcription : {0}",
            "de" to "Transkript kann nicht geladen werden: {0}",
            "es" to "No se pudo cargar la transcripción: {0}",
            "pt" to "Não foi possível carregar a transcrição: {0}",
            "it" to "Impossibile caricare la trascrizione: {0}",
            "ru" to "Не удалось загрузить расшифровку: {0}",
            "vi" to "Không tải được bản ghi: {0}",
            "th" to "โหลดข้อความไม่ได้: {0}",
            "id" to "Tidak bisa memuat transkrip: {0}",
            "tr" to "Döküm yüklenemedi: {0}",
            "ar" to "تعذر تحميل النص: {0}"
        ),
        "{0} 句" to mapOf(
            "en" to "{0} lines",
            "zh-TW" to "{0} 句",
            "ja" to "{0} 文",
            "ko" to "{0} 문장",
            "fr" to "{0} répliques",
            "de" to "{0} Zeilen",
            "es" to "{0} líneas",
            "pt" to "{0} linhas",
            "it" to "{0} righe",
            "ru" to "{0} реплик",
            "vi" to "{0} câu",
            "th" to "{0} ประโยค",
            "id" to "{0} baris",
            "tr" to "{0} satır",
            "ar" to "{0} سطر"
        )
    )
})
