/*
 * Maps an index in the pending-send list to that item's content type.
 */
package com.gardania.kefu.ui

class PendingItemContentTypeOf(
    private val contentType: (PendingSend) -> Any?,
    private val items: List<PendingSend>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
