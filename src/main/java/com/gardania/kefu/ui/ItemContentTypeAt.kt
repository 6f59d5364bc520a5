/*
 * Adapts a per-item content-type function to look items up by index.
 */
package com.gardania.kefu.ui

internal class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
