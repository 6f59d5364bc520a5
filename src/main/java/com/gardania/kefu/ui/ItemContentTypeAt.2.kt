/*
 * Turns a per-item contentType function into a lookup by index into items.
 */
package com.gardania.kefu.ui

private class ItemContentTypeAt<T>(private val contentType: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
