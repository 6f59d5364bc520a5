/*
 * STAND-IN for LiveKit's video view (see io/livekit/android/LiveKit.kt): a plain TextureView that
 * shows no frames.
 */
package io.livekit.android.renderer

import android.content.Context
import android.view.TextureView
import livekit.org.webrtc.EglBase

class TextureViewRenderer(context: Context) : TextureView(context) {
    fun init(sharedContext: EglBase.Context?, rendererEvents: Any?) {}
    fun release() {}
}
