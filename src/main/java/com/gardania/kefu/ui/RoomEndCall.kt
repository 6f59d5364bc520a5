/*
 * Ends a call in two steps: it notifies the server when the short code is non-blank, then
 * disconnects the room.
 */
package com.gardania.kefu.ui

import com.gardania.kefu.data.Api
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

internal suspend inline fun CoroutineScope.RoomEndCall(
        shortCodeState: androidx.compose.runtime.MutableState<String>,
        ctx: android.content.Context,
        roomState: androidx.compose.runtime.MutableState<Room?>
) {
    if (shortCodeState.value.isNotBlank()) {
        try {
            Api.endCall(ctx, shortCodeState.value)
        } catch (_: Throwable) {}
    }
    // Each step catches its own errors, so the disconnect still runs when the server call fails.
    try {
        roomState.value?.disconnect()
    } catch (_: Throwable) {}
}
