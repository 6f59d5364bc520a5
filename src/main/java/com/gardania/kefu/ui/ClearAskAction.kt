/*
 * Builds a handler that resets ask to null, leaving no version pending confirmation.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

private fun clearAskAction(ask: MutableState<String?>): () -> Unit {
    return { ask.value = null }
}
