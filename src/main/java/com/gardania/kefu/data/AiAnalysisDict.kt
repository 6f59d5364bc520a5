package com.gardania.kefu.data

// 译文：AI 分析与客户筛查相关词条

internal val aiAnalysisDict: () -> Map<String, Map<String, String>> = {
    mapOf(
        // "AI 分析"
        "AI 分析" to mapOf(
            "en" to "AI analysis", "zh-TW" to "AI 分析", "ja" to "AI分析",
            "ko" to "AI 분석", "fr" to "Analyse IA", "de" to "KI-Analyse",
            "es" to "Análisis IA", "ru" to "ИИ-анализ", "ar" to "تحليل AI",
            "vi" to "Phân tích AI", "th" to "วิเคราะห์ AI", "id" to "Analisis AI"
        ),
        // "聊单军师"
        "聊单军师" to mapOf(
            "en" to "Deal coach", "zh-TW" to "聊單軍師", "ja" to "商談コーチ",
            "ko" to "딜 코치", "fr" to "Coach de vente", "de" to "Deal-Coach",
            "es" to "Coach de ventas", "ru" to "Тренер сделок", "ar" to "مدرب الصفقات",
            "vi" to "Cố vấn chốt đơn", "th" to "โค้ชปิดการขาย", "id" to "Pelatih deal"
        ),
        // "AI 客户筛查"
        "AI 客户筛查" to mapOf(
            "en" to "AI customer screening", "zh-TW" to "AI 客戶篩查", "ja" to "AI顧客スクリーニング",
            "ko" to "AI 고객 스크리닝", "fr" to "Screening client IA", "de" to "KI-Kundenprüfung",
            "es" to "Cribado de clientes IA", "ru" to "ИИ-скрининг клиентов", "ar" to "فحص العملاء",
            "vi" to "Sàng lọc khách hàng", "th" to "คัดกรองลูกค้า", "id" to "Penyaringan pelanggan"
        ),
        // "生成今日筛查"
        "生成今日筛查" to mapOf(
            "en" to "Run screening", "zh-TW" to "生成今日篩查", "ja" to "今すぐスクリーニング",
            "ko" to "지금 스크리닝", "fr" to "Lancer le screening", "de" to "Prüfung starten",
            "es" to "Ejecutar cribado", "ru" to "Запустить проверку", "ar" to "تشغيل الفحص",
            "vi" to "Chạy sàng lọc", "th" to "เริ่มคัดกรอง", "id" to "Jalankan penyaringan"
        ),
        // "分析中…"
        "分析中…" to mapOf(
            "en" to "Analyzing…", "zh-TW" to "分析中…", "ja" to "分析中…",
            "ko" to "분석 중…", "fr" to "Analyse…", "de" to "Analysiere…",
            "es" to "Analizando…", "ru" to "Анализ…", "ar" to "جارٍ التحليل…",
            "vi" to "Đang phân tích…", "th" to "กำลังวิเคราะห์…", "id" to "Menganalisis…"
        ),
        // "复制话术"
        "复制话术" to mapOf(
            "en" to "Copy reply", "zh-TW" to "複製話術", "ja" to "文面をコピー",
            "ko" to "문구 복사", "fr" to "Copier la réponse", "de" to "Antwort kopieren",
            "es" to "Copiar respuesta", "ru" to "Копировать ответ", "ar" to "نسخ الرد",
            "vi" to "Sao chép", "th" to "คัดลอกข้อความ", "id" to "Salin balasan"
        ),
        // 分析维度短标签
        "意向" to mapOf(
            "en" to "Intent", "zh-TW" to "意向", "ja" to "見込み", "ko" to "의향",
            "fr" to "Intention", "de" to "Absicht", "es" to "Intención",
            "ru" to "Намерение", "ar" to "النية", "vi" to "Ý định",
            "th" to "ความสนใจ", "id" to "Minat"
        ),
        "关注点" to mapOf(
            "en" to "Focus", "zh-TW" to "關注點", "ja" to "関心", "ko" to "관심사",
            "fr" to "Points clés", "de" to "Fokus", "es" to "Interés",
            "ru" to "Акценты", "ar" to "الاهتمامات", "vi" to "Trọng tâm",
            "th" to "จุดสนใจ", "id" to "Fokus"
        ),
        "异议" to mapOf(
            "en" to "Objections", "zh-TW" to "異議", "ja" to "反論", "ko" to "이의",
            "fr" to "Objections", "de" to "Einwände", "es" to "Objeciones",
            "ru" to "Возражения", "ar" to "اعتراضات", "vi" to "Phản đối",
            "th" to "ข้อโต้แย้ง", "id" to "Keberatan"
        ),
        "风险" to mapOf(
            "en" to "Risk", "zh-TW" to "風險", "ja" to "リスク", "ko" to "위험",
            "fr" to "Risque", "de" to "Risiko", "es" to "Riesgo",
            "ru" to "Риск", "ar" to "المخاطر", "vi" to "Rủi ro",
            "th" to "ความเสี่ยง", "id" to "Risiko"
        ),
        "下一步" to mapOf(
            "en" to "Next step", "zh-TW" to "下一步", "ja" to "次の一手", "ko" to "다음 단계",
            "fr" to "Étape suivante", "de" to "Nächster Schritt", "es" to "Siguiente paso",
            "ru" to "Следующий шаг", "ar" to "الخطوة التالية", "vi" to "Bước tiếp theo",
            "th" to "ขั้นต่อไป", "id" to "Langkah berikutnya"
        ),
        "备选" to mapOf(
            "en" to "Alternatives", "zh-TW" to "備選", "ja" to "代替案", "ko" to "대안",
            "fr" to "Alternatives", "de" to "Alternativen", "es" to "Alternativas",
            "ru" to "Альтернативы", "ar" to "بدائل", "vi" to "Phương án khác",
            "th" to "ตัวเลือกอื่น", "id" to "Alternatif"
        ),
        "摘要" to mapOf(
            "en" to "Summary", "zh-TW" to "摘要", "ja" to "要約", "ko" to "요약",
            "fr" to "Résumé", "de" to "Zusammenfassung", "es" to "Resumen",
            "ru" to "Сводка", "ar" to "الملخص", "vi" to "Tóm tắt",
            "th" to "สรุป", "id" to "Ringkasan"
        )
    )
}
