/*
 * Frees the chat bubble's media player when its effect leaves composition and clears the shared
 * player state.
 */
package com.gardania.kefu.ui

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

internal class BubbleDisposableEffect(
    private val scope: DisposableEffectScope,
    private val playerState: MutableState<MediaPlayer?>,
) : DisposableEffectResult {
    override fun dispose() {
        runCatching { playerState.value?.release() }
        // Cleared even if release threw, so a released player is not reused.
        playerState.value = null
    }
}
