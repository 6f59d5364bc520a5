/*
 * Starts a quick-reply save by marking the dialog busy, clearing any old error, then passing the
 * current title, body and public flag to onSave along with a callback that ends the busy state.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class NewQuickReplyDialogSaveAction(
    private val onSave: (String, String, Boolean, (String?) -> Unit) -> Unit,
    private val busy: MutableState<Boolean>,
    private val localErr: MutableState<String?>,
    private val title: MutableState<String>,
    private val body: MutableState<String>,
    private val pub: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
                        busy.value = true; localErr.value = null
                        onSave(title.value, body.value, pub.value) { msg ->
                            busy.value = false
                            // A null message means success, so the error cleared before the call
                            // stays empty.
                            if (msg != null) localErr.value = msg
                        }
                    }
}
