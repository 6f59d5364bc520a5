/*
 * Closes the transfer picker by clearing its visibility flag; nothing else changes.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class ChatScreenHideTransferAction(
    private val showTransfer: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        showTransfer.value = false
    }
}
