/*
 * Stores the received Boolean in takeState, unlike TeamTakeToggle, which flips the current value.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class TeamTakeSwitch(
    private val takeState: MutableState<Boolean>
) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    takeState.value = value
  }
}
