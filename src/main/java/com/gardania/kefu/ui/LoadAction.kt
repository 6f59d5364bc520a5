/*
 * Builds a click handler that marks the screen busy and runs load in the given coroutine scope.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.UpdateStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun loadAction(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    context: Context,
    err: MutableState<String>,
    st: MutableState<UpdateStatus?>
): () -> Unit {
    // busy is set before launching, then cleared only after load returns.
    return { busy.value = true; scope.launch { load(context, err, st); busy.value = false } }
}
