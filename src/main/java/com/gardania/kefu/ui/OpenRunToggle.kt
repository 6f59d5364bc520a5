/*
 * Toggles the shared open-run id between this run's id and empty.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class OpenRunToggle(private val run: com.gardania.kefu.data.AiDailyRun, private val openIdState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        // A second toggle on the same run clears the id, closing it.
        openIdState.value = if (openIdState.value == run.id) "" else run.id
    }
}
