/*
 * Switches a member between the agent and manager roles on the server and then reloads the team
 * list. The request runs in a coroutine launched on the given scope, and any failure message is
 * written to errState.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Member
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TeamToggleRole(
    private val scope: CoroutineScope,
    private val m: Member,
    private val ctx: Context,
    private val loadingState: MutableState<Boolean>,
    private val listState: MutableState<List<Member>>,
    private val errState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            try {
                // Any role other than "agent" becomes "agent", so "manager" toggles back.
                val newRole = if (m.role == "agent") "manager" else "agent"
                Api.updateMember(ctx, m.id, "{\"role\":\"$newRole\"}")
                reloadTeam(ctx, loadingState, listState, errState)
            } catch (e: Exception) { errState.value = e.message }
        }
    }
}
