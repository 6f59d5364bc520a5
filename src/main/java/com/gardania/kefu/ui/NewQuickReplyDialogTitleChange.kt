/*
 * Text field change handler that writes each edited value straight into the quick-reply title
 * state.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class NewQuickReplyDialogTitleChange(
    private val title: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
                        title.value = it
                    }
}
