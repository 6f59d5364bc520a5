/*
 * Starts a quick-reply save by marking the dialog busy, clearing any old error, then passing the
 * current title, body and public flag to onSave along with a callback that ends the busy state.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class `NewQuickReplyDialogSaveAction`(
    private val `onSave`: Function4<String, String, Boolean, Function1<String?, Unit>, Unit>,
    private val `busy`: MutableState<Boolean>,
    private val `localErr`: MutableState<String?>,
    private val `title`: MutableState<String>,
    private val `body`: MutableState<String>,
    private val `pub`: MutableState<Boolean>
) : Function0<Unit> {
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
