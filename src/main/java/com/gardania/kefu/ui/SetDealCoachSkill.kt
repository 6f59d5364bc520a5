/*
 * An action object that hides the menu and selects the "deal_coach" AI skill in caller-owned
 * state.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class SetDealCoachSkill(private val showMenu: MutableState<Boolean>, private val aiSkill: MutableState<String>) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        aiSkill.value = "deal_coach"
    }
}
