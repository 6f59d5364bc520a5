/*
 * First step of recalling a message: closes the action menu and raises the confirm flag, which the
 * recall confirm and cancel actions later clear.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class BubbleRecallRequestAction(
    private val showActions: MutableState<Boolean>,
    private val confirmRecall: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
                                            showActions.value = false
                                            confirmRecall.value = true
                                        }
}
