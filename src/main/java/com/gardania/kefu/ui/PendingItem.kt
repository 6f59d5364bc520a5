/*
 * Renders the pending send at index i as a PendingBubble and gives it a retry action and a removal
 * action, both built on each composition. Both actions share the pendings state, so retrying and
 * removing act on the same list the screen shows.
 */
package com.gardania.kefu.ui

import android.content.Context
import android.os.Handler
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class PendingItem(
    private val items: List<PendingSend>,
    private val scope: CoroutineScope,
    private val pendings: MutableState<List<PendingSend>>,
    private val ctx: Context,
    private val cid: String,
    private val mainHandler: Handler,
    private val reloadKey: MutableState<Int>,
) {
    @Composable
    fun Content(itemScope: LazyItemScope, i: Int) {
        val ps = items[i]
        PendingBubble(
            ps,
            ResendLaunchAction(scope, pendings, ps, ctx, cid, mainHandler, reloadKey),
            RemovePendingSend(pendings, ps),
        )
    }
}
