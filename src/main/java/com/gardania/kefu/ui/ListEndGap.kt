/*
 * Adds a fixed 24 dp vertical gap as its own lazy list item. Only a height is set, so the spacer
 * takes up no width.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.ListEndGap() {
    Spacer(Modifier.height(24.dp))
}
