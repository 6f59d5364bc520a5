/*
 * Hides the members overlay by setting its shared flag to false; calling it again changes nothing.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

// 关闭成员浮层
internal class DismissMembersAction(
    private val showMembersState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMembersState.value = false
    }
}
