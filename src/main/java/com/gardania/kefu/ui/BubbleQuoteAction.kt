/*
 * Menu action for quoting a message: closes the bubble's action menu first, then hands control to
 * the quote callback.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class BubbleQuoteAction(
    private val onQuote: () -> Unit,
    private val showActions: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
                                            showActions.value = false
                                            onQuote()
                                        }
}
