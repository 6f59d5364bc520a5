/*
 * A content-type function that returns null for any item, so all items share one type.
 */
package com.gardania.kefu.ui

object DefaultContentType : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
