/*
 * Supplies the localized text for a capacity-settings screen as a lookup table: the outer key is
 * the Chinese source string and the inner map goes from language code to translated text. The
 * entries cover a title, two numeric limits, an auto-assignment switch with its hint, and a status
 * line. Each of the six entries carries the same fifteen language codes. There is no plain "zh"
 * code, because the key itself is the Chinese text. Callers get the table by invoking the object
 * as a function, since it implements a no-argument function type.
 */
package com.gardania.kefu.data

/**
 * 接待设置相关文案的本地化词典。
 * key = 中文原文,value = 各语言译文。占位符用 {0}/{1}。
 */
internal object ReceptionSettingsDict : () -> Map<String, Map<String, String>> {
    /**
     * The expression body runs mapOf again on every call, so each invocation builds a fresh table
     * rather than returning a cached one. Placeholders stay as literal {0}, {1}, {2} and {3} in
     * every translation, and filling them in is left to whoever formats the looked-up string. For
     * example, replacing the status-line placeholders with 3, 5, 12 and 40 turns the "en" text
     * into "Open 3/5 · Today 12/40". The "0 = unlimited" wording is only label text, and nothing
     * here enforces that rule. Within each inner map, no language code is repeated.
     */
    override fun invoke(): Map<String, Map<String, String>> = mapOf(

        // ============ 标题 ============
        "接待设置 · {0}" to mapOf(
            "en" to "Capacity · {0}", "zh-TW" to "接待設定 · {0}", "ja" to "受付設定 · {0}",
            "ko" to "접수 설정 · {0}", "fr" to "Capacité · {0}", "de" to "Kapazität · {0}",
            "es" to "Capacidad · {0}", "pt" to "Capacidade · {0}", "it" to "Capacità · {0}",
            "ru" to "Нагрузка · {0}", "vi" to "Định mức · {0}", "th" to "โควตารับงาน · {0}",
            "id" to "Kapasitas · {0}", "tr" to "Kapasite · {0}", "ar" to "السعة · {0}",
        ),

        // ============ 上限 ============
        "同时在手上限" to mapOf(
            "en" to "Max open chats", "zh-TW" to "同時在手上限", "ja" to "同時対応の上限",
            "ko" to "동시 처리 한도", "fr" to "Conversations simultanées max.",
            "de" to "Max. offene Chats", "es" to "Chats abiertos máx.",
            "pt" to "Conversas abertas máx.", "it" to "Chat aperti max.",
            "ru" to "Макс. одновременных диалогов", "vi" to "Số hội thoại đồng thời tối đa",
            "th" to "จำนวนแชทพร้อมกันสูงสุด", "id" to "Maks. chat bersamaan",
            "tr" to "Eşzamanlı sohbet üst sınırı", "ar" to "الحد الأقصى للمحادثات المتزامنة",
        ),
        "每日接客上限（0 = 不限）" to mapOf(
            "en" to "Daily chat limit (0 = unlimited)", "zh-TW" to "每日接客上限（0 = 不限）",
            "ja" to "1日の上限（0 = 無制限）", "ko" to "일일 한도(0 = 무제한)",
            "fr" to "Limite quotidienne (0 = illimité)", "de" to "Tageslimit (0 = unbegrenzt)",
            "es" to "Límite diario (0 = ilimitado)", "pt" to "Limite diário (0 = ilimitado)",
            "it" to "Limite giornaliero (0 = illimitato)",
            "ru" to "Дневной лимит (0 = без лимита)", "vi" to "Giới hạn mỗi ngày (0 = không giới hạn)",
            "th" to "โควตาต่อวัน (0 = ไม่จำกัด)", "id" to "Batas harian (0 = tanpa batas)",
            "tr" to "Günlük limit (0 = sınırsız)", "ar" to "الحد اليومي (0 = بلا حد)",
        ),

        // ============ 开关 ============
        "参与自动分单" to mapOf(
            "en" to "Take auto-assigned chats", "zh-TW" to "參與自動派單",
            "ja" to "自動割り当てに参加", "ko" to "자동 배정 참여",
            "fr" to "Recevoir les attributions auto.", "de" to "Automatische Zuweisung annehmen",
            "es" to "Recibir asignación automática", "pt" to "Receber atribuição automática",
            "it" to "Ricevi assegnazione automatica", "ru" to "Получать автораспределение",
            "vi" to "Nhận chia tự động", "th" to "รับงานที่กระจายอัตโนมัติ",
            "id" to "Terima pembagian otomatis", "tr" to "Otomatik atama al",
            "ar" to "استلام التوزيع التلقائي",
        ),
        "关掉后即使在线也不会被派新客户；想彻底不接就点下线" to mapOf(
            "en" to "When off, no new chats are assigned even while online; go offline to stop entirely.",
            "zh-TW" to "關掉後即使在線也不會被派新客戶；想徹底不接就點下線",
            "ja" to "オフにするとオンラインでも新規が割り当てられません。完全に止めるにはオフラインに。",
            "ko" to "끄면 온라인 상태여도 새 고객이 배정되지 않습니다. 완전히 멈추려면 오프라인으로.",
            "fr" to "Désactivé : aucune nouvelle attribution même en ligne. Passez hors ligne pour tout arrêter.",
            "de" to "Aus: keine neuen Zuweisungen trotz Online. Zum völligen Stopp offline gehen.",
            "es" to "Desactivado: no se asignan chats aunque estés en línea. Ponte desconectado para parar del todo.",
            "pt" to "Desativado: nada é atribuído mesmo online. Fique offline para parar de vez.",
            "it" to "Disattivato: nessuna assegnazione anche online. Vai offline per fermarti del tutto.",
            "ru" to "Выкл.: новые диалоги не назначаются даже онлайн. Чтобы прекратить совсем — уйдите в офлайн.",
            "vi" to "Tắt: không nhận khách mới dù đang online. Muốn dừng hẳn hãy offline.",
            "th" to "ปิด: จะไม่ได้รับงานใหม่แม้ออนไลน์ หากต้องการหยุดทั้งหมดให้ออฟไลน์",
            "id" to "Mati: tidak ada pembagian baru meski online. Untuk berhenti total, offline.",
            "tr" to "Kapalı: çevrimiçi olsanız da yeni sohbet atanmaz. Tamamen durdurmak için çevrimdışı olun.",
            "ar" to "مغلق: لن يُسند عملاء جدد حتى أثناء الاتصال. للإيقاف تمامًا انتقل إلى غير متصل.",
        ),

        // ============ 状态栏 ============
        "在手 {0}/{1} · 今日 {2}/{3}" to mapOf(
            "en" to "Open {0}/{1} · Today {2}/{3}", "zh-TW" to "在手 {0}/{1} · 今日 {2}/{3}",
            "ja" to "対応中 {0}/{1} · 本日 {2}/{3}", "ko" to "진행 {0}/{1} · 오늘 {2}/{3}",
            "fr" to "En cours {0}/{1} · Aujourd'hui {2}/{3}",
            "de" to "Offen {0}/{1} · Heute {2}/{3}", "es" to "Abiertos {0}/{1} · Hoy {2}/{3}",
            "pt" to "Abertos {0}/{1} · Hoje {2}/{3}", "it" to "Aperti {0}/{1} · Oggi {2}/{3}",
            "ru" to "В работе {0}/{1} · Сегодня {2}/{3}",
            "vi" to "Đang xử lý {0}/{1} · Hôm nay {2}/{3}", "th" to "กำลังรับ {0}/{1} · วันนี้ {2}/{3}",
            "id" to "Aktif {0}/{1} · Hari ini {2}/{3}",
            "tr" to "Açık {0}/{1} · Bugün {2}/{3}",
            "ar" to "مفتوح {0}/{1} · اليوم {2}/{3}",
        ),
    )
}
