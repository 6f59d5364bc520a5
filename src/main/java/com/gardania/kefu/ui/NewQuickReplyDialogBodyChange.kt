/*
 * Text field change handler that writes each edited value straight into the quick-reply body
 * state.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class NewQuickReplyDialogBodyChange(
    private val body: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
                        body.value = it
                    }
}
