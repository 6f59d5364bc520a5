/*
 * Maps a list index to the content-type function's result for the item at that index.
 */
package com.gardania.kefu.ui

class ItemContentTypeOf(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
