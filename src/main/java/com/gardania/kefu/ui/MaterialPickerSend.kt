/*
 * Click handler that marks sending before it launches sendPickedMedia in the given scope, so the
 * label reflects the send at once. The suspend call later clears sending itself.
 */
package com.gardania.kefu.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MaterialPickerSend(
    private val scope: CoroutineScope,
    private val sending: MutableState<Boolean>,
    private val ctx: Context,
    private val convId: String,
    private val onSent: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val picked: MutableState<Set<String>>,
    private val err: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Set synchronously, before the coroutine starts.
        sending.value = true
        scope.launch {
            sendPickedMedia(
                ctx, convId, onSent, onDismiss, picked, err, sending
            )
        }
    }
}
