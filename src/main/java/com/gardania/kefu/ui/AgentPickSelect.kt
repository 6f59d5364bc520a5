/*
 * Copies the bound DeviceAgent's id and name into agentId and agentName, then hides the picker by
 * clearing showAgentPick.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.DeviceAgent

internal class AgentPickSelect(private val agent: DeviceAgent, private val agentId: MutableState<String>, private val agentName: MutableState<String>, private val showAgentPick: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        agentId.value = agent.id
        agentName.value = agent.name
        showAgentPick.value = false
    }
}
