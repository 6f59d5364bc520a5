/*
 * Maps an index in the pending-send list to that item's key.
 */
package com.gardania.kefu.ui

class PendingItemKeyOf(private val key: (PendingSend) -> Any, private val items: List<PendingSend>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
