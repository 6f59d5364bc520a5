package com.gardania.kefu.ui

// ============================================================
// 工具入口数据类
// ============================================================
internal data class ToolEntry(val emoji: String, val label: String, val desc: String, val action: () -> Unit)
