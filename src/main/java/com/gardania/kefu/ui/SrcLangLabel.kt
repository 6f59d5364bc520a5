/*
 * Renders a fixed label string as the text of one source-language menu item.
 */
package com.gardania.kefu.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 源语言项标题（供 [DropdownMenuItem] 使用）。 */
internal class SrcLangLabel(
    private val label: String,
) {
    @Composable
    operator fun invoke() {
        Text(label)
    }
}
