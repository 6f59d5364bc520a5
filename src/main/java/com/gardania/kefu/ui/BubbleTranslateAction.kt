/*
 * Menu action for translating a message: dismisses the bubble's action menu, then invokes the
 * translate callback passed in by the caller.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class BubbleTranslateAction(
    private val onTranslate: () -> Unit,
    private val showActions: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
                                            showActions.value = false
                                            onTranslate()
                                        }
}
