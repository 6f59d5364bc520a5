/*
 * Key function that ignores its argument and always returns null.
 */
package com.gardania.kefu.ui

internal object ItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
