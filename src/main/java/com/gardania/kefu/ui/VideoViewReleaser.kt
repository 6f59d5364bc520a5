/*
 * Detaches a renderer view from the video track held in its tag, then clears the tag and frees the
 * renderer.
 */
package com.gardania.kefu.ui

import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.track.VideoTrack

object VideoViewReleaser : (TextureViewRenderer) -> Unit {
    override fun invoke(r: TextureViewRenderer) {
        runCatching { (r.tag as? VideoTrack)?.removeRenderer(r) }
        r.tag = null
        runCatching { r.release() }
    }
}
