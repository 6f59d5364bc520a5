/*
 * Flips the quick-reply public flag on each call, so two calls restore the original value.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class NewQuickReplyDialogPublicToggle(
    private val pub: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
                            pub.value = !pub.value
                        }
}
