/*
 * Turns an item content-type function into an index-based one via items[i].
 */
package com.gardania.kefu.ui

class ItemsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? = contentType(items[i])
}
