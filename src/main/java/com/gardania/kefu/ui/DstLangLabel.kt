/*
 * Renders a fixed label string as one target-language menu item's text.
 */
package com.gardania.kefu.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class DstLangLabel(
    private val label: String,
) {
    @Composable
    operator fun invoke() {
        Text(label)
    }
}
