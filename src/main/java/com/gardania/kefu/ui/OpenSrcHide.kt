/*
 * Sets openSrcState back to false, undoing what OpenSrcShow sets.
 */
package com.gardania.kefu.ui

internal inline fun (() -> Unit).OpenSrcHide(
    openSrcState: androidx.compose.runtime.MutableState<Boolean>
) {
  openSrcState.value = false
}
