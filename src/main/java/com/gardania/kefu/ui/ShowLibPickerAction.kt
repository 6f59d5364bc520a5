/*
 * Replaces the attachment menu with the library picker by clearing one flag and setting the other.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

class ShowLibPickerAction(
    private val showAttach: MutableState<Boolean>,
    private val showLibPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAttach.value = false
        showLibPicker.value = true
    }
}
