/*
 * Turns an item key function into an index-based one via items[i].
 */
package com.gardania.kefu.ui

class ItemsKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? = key(items[i])
}
