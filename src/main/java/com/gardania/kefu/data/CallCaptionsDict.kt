/*
 * Holds a two-level lookup table of interface text for call transcripts. The outer key is the
 * simplified Chinese wording of a label, and the inner map gives that label's text for each of
 * fifteen language codes. The table is private to this file and is built once, on first read.
 * Simplified Chinese has no inner entry of its own, because the outer key already is that text.
 */
package com.gardania.kefu.data

/**
 * The lazy delegate is given no mode argument, so it uses the synchronized mode. Concurrent first
 * reads therefore build the map only once, and every later read returns the same cached instance.
 */
internal val callCaptionsDict: Map<String, Map<String, String>> by lazy({
    // A lookup yields null at either level when the key is absent. For example,
    // callCaptionsDict["字幕"]?.get("ja") returns "字幕". Calling get("pl") on that same entry returns null,
    // and so does an outer key that is not listed.
    mapOf(
        "通话字幕" to mapOf(
            "en" to "Call transcript",
            "zh-TW" to "通話字幕",
            "ja" to "通話の字幕",
            "ko" to "통화 자막",
            "fr" to "Transcription de l'appel",
            "de" to "Anruf-Transkript",
            "es" to "Transcripción de la llamada",
            "pt" to "Transcrição da chamada",
            "it" to "Trascrizione chiamata",
            "ru" to "Расшифровка звонка",
            "vi" to "Bản ghi cuộc gọi",
            "th" to "ข้อความการโทร",
            "id" to "Transkrip panggilan",
            "tr" to "Arama dökümü",
            "ar" to "نص المكالمة"
        ),
        "这通电话还没有字幕" to mapOf(
            "en" to "No transcript for this call yet",
            "zh-TW" to "這通電話還沒有字幕",
            "ja" to "この通話にはまだ字幕がありません",
            "ko" to "이 통화에는 아직 자막이 없습니다",
            "fr" to "Aucune transcription pour cet appel",
            "de" to "Für diesen Anruf gibt es noch kein Transkript",
            "es" to "Esta llamada aún no tiene transcripción",
            "pt" to "Esta chamada ainda não tem transcrição",
            "it" to "Questa chiamata non ha ancora trascrizione",
            "ru" to "У этого звонка пока нет расшифровки",
            "vi" to "Cuộc gọi này chưa có bản ghi",
            "th" to "การโทรนี้ยังไม่มีข้อความ",
            "id" to "Panggilan ini belum punya transkrip",
            "tr" to "Bu aramanın henüz dökümü yok",
            "ar" to "لا يوجد نص لهذه المكالمة بعد"
        ),
        "我方" to mapOf(
            "en" to "Us",
            "zh-TW" to "我方",
            "ja" to "自社",
            "ko" to "우리 측",
            "fr" to "Nous",
            "de" to "Wir",
            "es" to "Nosotros",
            "pt" to "Nós",
            "it" to "Noi",
            "ru" to "Мы",
            "vi" to "Phía chúng ta",
            "th" to "ฝ่ายเรา",
            "id" to "Pihak kita",
            "tr" to "Biz",
            "ar" to "جانبنا"
        ),
        "字幕" to mapOf(
            "en" to "Transcript",
            "zh-TW" to "字幕",
            "ja" to "字幕",
            "ko" to "자막",
            "fr" to "Transcription",
            "de" to "Transkript",
            "es" to "Transcripción",
            "pt" to "Transcrição",
            "it" to "Trascrizione",
            "ru" to "Расшифровка",
            "vi" to "Bản ghi",
            "th" to "ข้อความ",
            "id" to "Transkrip",
            "tr" to "Döküm",
            "ar" to "نص"
        )
    )
})
