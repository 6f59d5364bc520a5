/*
 * Adds a 16 dp vertical gap as one lazy list item. It is smaller than ListEndGap, and it sets
 * only a height.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.SmallListEndGap() {
    Spacer(Modifier.height(16.dp))
}
