/*
 * Hides the language dialog by setting its shown flag to false.
 */
package com.gardania.kefu.ui

internal inline fun (() -> Unit).LangDialogDismiss(
        langDlgState: androidx.compose.runtime.MutableState<Boolean>
) {
  langDlgState.value = false
}
