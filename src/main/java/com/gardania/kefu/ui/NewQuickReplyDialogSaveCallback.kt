/*
 * Ends a quick-reply save by clearing the busy flag and, when a message is passed, showing it as
 * the dialog's error.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class NewQuickReplyDialogSaveCallback(
    private val busy: MutableState<Boolean>,
    private val localErr: MutableState<String?>
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
                            busy.value = false
                            if (msg != null) localErr.value = msg
                        }
}
