/*
 * Key selector that ignores its item and always returns null.
 */
package com.gardania.kefu.ui

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
