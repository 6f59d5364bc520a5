/*
 * Confirms a pending recall: the flag set by BubbleRecallRequestAction is cleared first, closing
 * the prompt, then the recall callback runs.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class BubbleRecallConfirmAction(
    private val onRecall: () -> Unit,
    private val confirmRecall: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
                                                confirmRecall.value = false
                                                onRecall()
                                            }
}
