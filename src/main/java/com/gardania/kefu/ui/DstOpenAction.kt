/*
 * Opens the target-language dropdown by setting the shared openDst flag to true.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

/** 目标语言：打开菜单。 */
internal class DstOpenAction(
    private val openDst: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openDst.value = true
    }
}
