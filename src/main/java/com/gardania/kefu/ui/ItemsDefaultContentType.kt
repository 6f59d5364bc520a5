/*
 * Content-type function that gives null for every item, the default.
 */
package com.gardania.kefu.ui

object ItemsDefaultContentType : (Any?) -> Nothing? {
    override operator fun invoke(
        item: Any?,
    ): Nothing? {
        return null
    }
}
