/*
 * Flips takeState on each call; a no-argument counterpart to TeamTakeSwitch.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class TeamTakeToggle(
    private val takeState: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    takeState.value = !takeState.value
  }
}
