/*
 * Text field change handler that writes each edited value straight into the quick-reply title
 * state.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class `NewQuickReplyDialogTitleChange`(
    private val `title`: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
                        title.value = it
                    }
}
