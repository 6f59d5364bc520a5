/*
 * Menu action for copying a bubble's text: hides the action menu before running the supplied copy
 * callback.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class BubbleCopyAction(
    private val onCopy: () -> Unit,
    private val showActions: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
                                        showActions.value = false
                                        onCopy()
                                    }
}
