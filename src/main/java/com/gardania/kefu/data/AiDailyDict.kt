/*
 * Supplies one slice of a translation table as a function object: calling it returns a map from
 * seven Simplified Chinese strings for an AI daily report (title, empty state, customer and
 * pending counts, next-step label, done and failed status) to their wording under twelve language
 * tags. Simplified Chinese has no inner entry, because the outer key already holds that text.
 */
package com.gardania.kefu.data

// Translations keyed by the Simplified Chinese source text, then by language tag.
internal object AiDailyDict : () -> Map<String, Map<String, String>> {
    /**
     * The expression body runs mapOf on every call, so each invocation builds a fresh map instead
     * of returning a stored one. The placeholders {0} and {1} keep their numbers in every
     * translation even where their position moves: the English text puts {0} before "customers"
     * and {1} before "awaiting reply", so a caller that substitutes by index gets the right word
     * order.
     */
    override fun invoke(): Map<String, Map<String, String>> = mapOf(
        "AI 日报" to mapOf("en" to "AI daily report", "zh-TW" to "AI 日報", "ja" to "AI日報", "ko" to "AI 일일 리포트", "fr" to "Rapport quotidien IA", "de" to "KI-Tagesbericht", "es" to "Informe diario IA", "ru" to "ИИ-отчёт за день", "ar" to "تقرير AI اليومي", "vi" to "Báo cáo AI hằng ngày", "th" to "รายงาน AI รายวัน", "id" to "Laporan AI harian"),
        "暂无日报" to mapOf("en" to "No reports yet", "zh-TW" to "暫無日報", "ja" to "レポートはまだありません", "ko" to "리포트 없음", "fr" to "Aucun rapport", "de" to "Noch keine Berichte", "es" to "Sin informes", "ru" to "Отчётов пока нет", "ar" to "لا تقارير بعد", "vi" to "Chưa có báo cáo", "th" to "ยังไม่มีรายงาน", "id" to "Belum ada laporan"),
        "客户 {0} · 待回复 {1}" to mapOf("en" to "{0} customers · {1} awaiting reply", "zh-TW" to "客戶 {0} · 待回覆 {1}", "ja" to "顧客 {0} · 未返信 {1}", "ko" to "고객 {0} · 미답변 {1}", "fr" to "{0} clients · {1} en attente", "de" to "{0} Kunden · {1} unbeantwortet", "es" to "{0} clientes · {1} pendientes", "ru" to "{0} клиентов · {1} без ответа", "ar" to "{0} عميل · {1} بانتظار الرد", "vi" to "{0} khách · {1} chờ trả lời", "th" to "ลูกค้า {0} · รอตอบ {1}", "id" to "{0} pelanggan · {1} menunggu"),
        "这次没有需要优先跟进的客户" to mapOf("en" to "No priority follow-ups this run", "zh-TW" to "這次沒有需要優先跟進的客戶", "ja" to "優先対応の顧客はいません", "ko" to "우선 대응할 고객 없음", "fr" to "Aucun suivi prioritaire", "de" to "Keine vorrangigen Nachfassen", "es" to "Sin seguimientos prioritarios", "ru" to "Нет приоритетных клиентов", "ar" to "لا عملاء بأولوية", "vi" to "Không có khách cần ưu tiên", "th" to "ไม่มีลูกค้าที่ต้องติดตามด่วน", "id" to "Tidak ada prioritas"),
        "下一步" to mapOf("en" to "Next step", "zh-TW" to "下一步", "ja" to "次の一手", "ko" to "다음 단계", "fr" to "Prochaine étape", "de" to "Nächster Schritt", "es" to "Siguiente paso", "ru" to "Следующий шаг", "ar" to "الخطوة التالية", "vi" to "Bước tiếp theo", "th" to "ขั้นต่อไป", "id" to "Langkah berikutnya"),
        "已完成" to mapOf("en" to "Done", "zh-TW" to "已完成", "ja" to "完了", "ko" to "완료", "fr" to "Terminé", "de" to "Fertig", "es" to "Hecho", "ru" to "Готово", "ar" to "مكتمل", "vi" to "Xong", "th" to "เสร็จ", "id" to "Selesai"),
        "未完成" to mapOf("en" to "Failed", "zh-TW" to "未完成", "ja" to "未完了", "ko" to "실패", "fr" to "Échec", "de" to "Fehlgeschlagen", "es" to "Fallido", "ru" to "Сбой", "ar" to "فشل", "vi" to "Thất bại", "th" to "ไม่สำเร็จ", "id" to "Gagal")
    )
}
