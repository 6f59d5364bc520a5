/*
 * Draws the run at index i as a RunCard plus a 10dp gap; every card reads and writes the shared
 * openIdState, so opening one closes the others.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class RunCardItem(private val items: List<com.gardania.kefu.data.AiDailyRun>, private val openIdState: MutableState<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must index into items, or this throws.
        val run = items[i]
        RunCard(run = run, isOpen = openIdState.value == run.id, onToggle = OpenRunToggle(run, openIdState))
        Spacer(Modifier.height(10.dp))
    }
}
