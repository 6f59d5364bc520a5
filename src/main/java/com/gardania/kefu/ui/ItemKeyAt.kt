/*
 * Adapts a per-item key function to look items up by index.
 */
package com.gardania.kefu.ui

internal class ItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
