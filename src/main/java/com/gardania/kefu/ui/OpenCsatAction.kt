/*
 * Closes the menu and opens the csat dialog with its score reset to 0, so an earlier pick doesn't
 * carry over.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

class OpenCsatAction(
    private val showMenu: MutableState<Boolean>,
    private val csatScore: MutableState<Int>,
    private val showCsat: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        csatScore.value = 0
        showCsat.value = true
    }
}
