/*
 * When invoked, clears the failed flag and progress of the matching pending send and publishes the
 * new list, then launches upOne.
 */
package com.gardania.kefu.ui

import android.content.Context
import android.os.Handler
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResendLaunchAction(
    private val scope: CoroutineScope,
    private val pendings: MutableState<List<PendingSend>>,
    private val send: PendingSend,
    private val ctx: Context,
    private val cid: String,
    private val mainHandler: Handler,
    private val reloadKey: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Reset state and resend
        pendings.value = pendings.value.map {
            // Matches on key, so any entry with that key is reset; others pass through unchanged.
            it.takeIf { p -> p.key == send.key }
                ?.copy(failed = false, progress = 0f) ?: it
        }
        // Passes the send captured at construction, not the reset copy.
        scope.launch { upOne(ctx, cid, mainHandler, pendings, reloadKey, send) }
    }
}
