package com.gardania.kefu.data

// 译文：按客服筛选相关词条

internal val agentFilterDict: () -> Map<String, Map<String, String>> = {
    mapOf(
        // "全部客服"
        "全部客服" to mapOf(
            "en" to "All agents", "zh-TW" to "全部客服", "ja" to "全スタッフ",
            "ko" to "전체 상담원", "fr" to "Tous les agents", "de" to "Alle Agenten",
            "es" to "Todos los agentes", "ru" to "Все операторы", "ar" to "كل الموظفين",
            "vi" to "Tất cả nhân viên", "th" to "เจ้าหน้าที่ทั้งหมด", "id" to "Semua agen"
        ),
        // "按客服筛选"
        "按客服筛选" to mapOf(
            "en" to "Filter by agent", "zh-TW" to "按客服篩選", "ja" to "スタッフで絞り込み",
            "ko" to "상담원별 필터", "fr" to "Filtrer par agent", "de" to "Nach Agent filtern",
            "es" to "Filtrar por agente", "ru" to "Фильтр по оператору", "ar" to "تصفية حسب الموظف",
            "vi" to "Lọc theo nhân viên", "th" to "กรองตามเจ้าหน้าที่", "id" to "Filter menurut agen"
        )
    )
}
