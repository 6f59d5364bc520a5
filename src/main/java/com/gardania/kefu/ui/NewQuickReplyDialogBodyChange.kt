/*
 * Text field change handler that writes each edited value straight into the quick-reply body
 * state.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class `NewQuickReplyDialogBodyChange`(
    private val `body`: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
                        body.value = it
                    }
}
