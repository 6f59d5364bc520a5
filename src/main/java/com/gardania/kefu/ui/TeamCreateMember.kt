/*
 * Creates a team member from the form fields and then refreshes the member list, as a suspend
 * function object run as a coroutine body. The shared MutableState fields carry the input in and
 * the list and error text back out.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Member
import kotlinx.coroutines.CoroutineScope

internal class TeamCreateMember(
    private val ctx: Context,
    private val emailState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val roleState: MutableState<String>,
    private val pwState: MutableState<String>,
    private val addingState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val listState: MutableState<List<Member>>,
    private val errState: MutableState<String?>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Steps stop at the first exception, so a failed create leaves the form open and filled
        // and skips the reload. The message, which may be null, goes to errState.
        try {
            Api.createMember(ctx, emailState.value, nameState.value, roleState.value, pwState.value)
            addingState.value = false
            emailState.value = ""
            nameState.value = ""
            // Role is not reset, so the last chosen role stays selected.
            pwState.value = ""
            reloadTeam(ctx, loadingState, listState, errState)
        } catch (e: Exception) { errState.value = e.message }
    }
}
