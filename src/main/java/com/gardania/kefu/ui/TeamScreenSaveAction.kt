/*
 * When invoked, reads the three form states, encodes them as a JSON settings string and launches a
 * TeamScreenSaveCoroutine in scope, passing it the member, the settings and the states it updates.
 * Values are read at invoke time, not at construction.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Member
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TeamScreenSaveAction(
    private val scope: CoroutineScope,
    private val concState: MutableState<String>,
    private val dailyState: MutableState<String>,
    private val takeState: MutableState<Boolean>,
    private val context: Context,
    private val member: Member,
    private val editTarget: MutableState<Member?>,
    private val loading: MutableState<Boolean>,
    private val members: MutableState<List<Member>>,
    private val errorState: MutableState<String?>
) : () -> Unit {
  override fun invoke() {
    // Blank or overflowing input such as "99999999999" fails toIntOrNull and becomes 10; daily
    // falls back to 0.
    val conc = concState.value.toIntOrNull() ?: 10
    val daily = dailyState.value.toIntOrNull() ?: 0
    val take = takeState.value
    val settings = """{"concurrent_limit":$conc,"daily_limit":$daily,"take_convs":$take}"""
    scope.launch(
        block = TeamScreenSaveCoroutine(
            context = context,
            member = member,
            settings = settings,
            editTarget = editTarget,
            loading = loading,
            members = members,
            errorState = errorState
        )
    )
  }
}
