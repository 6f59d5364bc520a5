/*
 * Renders one lazy-list row per index. It fetches the ConvItem at that position in items, draws
 * ConvRow with an OpenChatAction bound to that item, and then draws a thin divider.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gardania.kefu.data.ConvItem

internal class ConvItemContent(private val items: List<ConvItem>, private val onOpenChat: (String) -> Unit) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        val c = items[index]
        ConvRow(c, OpenChatAction(onOpenChat, c))
        // The divider is inset 76dp from the start and uses the outline color at 40% alpha, so it
        // is fainter than the plain outline.
        HorizontalDivider(
            modifier = Modifier.padding(start = 76.dp),
            thickness = 0.6.dp,
            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f),
        )
    }
}
