/*
 * Callback that sends captured PCM bytes to the caption socket only while captions are switched
 * on.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import com.gardania.kefu.audio.CaptionWs

class PcmForwarder(
    captionOn: MutableState<Boolean>,
    captionWs: MutableState<CaptionWs?>,
) : (ByteArray) -> Unit {
    private val captionOnDelegate by captionOn
    private val captionWsDelegate by captionWs

    override fun invoke(pcm: ByteArray) {
        // Both states are read on every call, so a toggle or a new socket applies from the next
        // buffer, and a null socket drops the bytes.
        if (captionOnDelegate) captionWsDelegate?.push(pcm)
    }
}
