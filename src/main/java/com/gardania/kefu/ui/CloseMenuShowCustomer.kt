/*
 * An action object that hides the menu and raises the caller-owned showCustomer flag in one call.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class CloseMenuShowCustomer(private val showMenu: MutableState<Boolean>, private val showCustomer: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        showCustomer.value = true
    }
}
