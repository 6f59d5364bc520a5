/*
 * Hides the satisfaction rating prompt when invoked.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class CloseCsatAction(
    private val showCsat: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { showCsat.value = false }
}
