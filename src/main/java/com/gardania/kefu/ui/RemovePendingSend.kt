/*
 * Drops every pending send that shares the captured send's key by assigning a filtered new list to
 * the state.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

class RemovePendingSend(
    private val pendings: MutableState<List<PendingSend>>,
    private val send: PendingSend,
) : () -> Unit {
    override fun invoke() {
        pendings.value = pendings.value.filterNot { it.key == send.key }
    }
}
