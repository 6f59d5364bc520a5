/*
 * Closes the target-language dropdown by setting the shared openDst flag to false.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

/** 目标语言：关闭菜单。 */
internal class DstCloseAction(
    private val openDst: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openDst.value = false
    }
}
