/*
 * Returns "p-" plus the key, a String never equal to a Long message id.
 */
package com.gardania.kefu.ui

internal object PendingKeySelector : (PendingSend) -> Any {
    override fun invoke(send: PendingSend): Any = "p-" + send.key
}
