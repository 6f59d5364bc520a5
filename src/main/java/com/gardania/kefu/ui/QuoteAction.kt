/*
 * Invoking this marks the given message as quoted, replacing any earlier one.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Msg

internal class QuoteAction(
    private val m: Msg,
    private val quoting: MutableState<Msg?>
) : () -> Unit {
    override fun invoke() {
        quoting.value = m
    }
}
