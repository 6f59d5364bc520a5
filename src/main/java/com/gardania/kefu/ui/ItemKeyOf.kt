/*
 * Maps a list index to the key function's result for the item at that index.
 */
package com.gardania.kefu.ui

class ItemKeyOf(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
