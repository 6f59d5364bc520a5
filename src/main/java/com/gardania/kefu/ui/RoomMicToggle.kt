/*
 * Pushes the current microphone flag to the room's local participant and drops any error.
 */
package com.gardania.kefu.ui

import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun CoroutineScope.RoomMicToggle(
    roomState: androidx.compose.runtime.MutableState<Room?>,
    micOnState: androidx.compose.runtime.MutableState<Boolean>
) {
    // With no room there is nothing to apply. On failure micOnState stays unchanged, unlike the
    // camera toggle.
    val room = roomState.value ?: return
    try { room.localParticipant?.setMicrophoneEnabled(micOnState.value) } catch (_: Throwable) {}
}
