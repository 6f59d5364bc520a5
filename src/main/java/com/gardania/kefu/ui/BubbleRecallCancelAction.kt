/*
 * Dismisses the recall prompt without recalling, by clearing the flag that
 * BubbleRecallRequestAction set.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class BubbleRecallCancelAction(
    private val confirmRecall: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
                                        confirmRecall.value = false
                                    }
}
