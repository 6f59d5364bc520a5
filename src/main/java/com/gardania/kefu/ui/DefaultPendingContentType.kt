/*
 * A content-type function that returns null for any pending item, so all of them share one type.
 */
package com.gardania.kefu.ui

object DefaultPendingContentType : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
