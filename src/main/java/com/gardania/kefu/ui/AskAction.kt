/*
 * Builds a click handler that records a release's version as the one awaiting confirmation.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.UpdateRelease

private fun askAction(release: UpdateRelease, ask: MutableState<String?>): () -> Unit {
    return { ask.value = release.version }
}
