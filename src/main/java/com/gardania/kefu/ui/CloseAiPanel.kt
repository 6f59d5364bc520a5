/*
 * Hides the AI panel by setting its shared open flag to false.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

// 收起 AI 面板
internal fun closeAiPanel(aiOpen: MutableState<Boolean>) {
  aiOpen.value = false
}
