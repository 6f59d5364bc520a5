/*
 * Sets openSrcState to true so that Compose readers of it recompose.
 */
package com.gardania.kefu.ui

internal inline fun (() -> Unit).OpenSrcShow(
    openSrcState: androidx.compose.runtime.MutableState<Boolean>
) {
  openSrcState.value = true
}
