/*
 * When invoked, marks a member as the edit target and copies its limits into the edit form state.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Member

internal class TeamEditPrefill(
    private val m: Member,
    private val editTargetState: MutableState<Member?>,
    private val capConcState: MutableState<String>,
    private val capDailyState: MutableState<String>,
    private val capTakeState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        editTargetState.value = m
        // Null limits show as "10" and "100". takeConvs counts as on unless it is explicitly
        // false.
        capConcState.value = (m.concurrentLimit ?: 10).toString()
        capDailyState.value = (m.dailyLimit ?: 100).toString()
        capTakeState.value = m.takeConvs != false
    }
}
