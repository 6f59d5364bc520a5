/*
 * Turns an item key function into an index lookup over items.
 */
package com.gardania.kefu.ui

private class ItemKeyAt<T>(private val key: (T) -> Any?, private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return key(item)
    }
}
