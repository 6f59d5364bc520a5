/*
 * Closes the agent picker by setting showAgentPick to false, nothing else.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class AgentPickDismiss(private val showAgentPick: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showAgentPick.value = false
    }
}
