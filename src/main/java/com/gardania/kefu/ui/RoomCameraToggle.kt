/*
 * Turns the current room's local camera on or off. If enabling throws, it resets the on/off flag
 * and shows the error in a toast.
 */
package com.gardania.kefu.ui

import android.content.Context
import android.widget.Toast
import com.gardania.kefu.data.Lang
import io.livekit.android.room.Room
import kotlinx.coroutines.CoroutineScope

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun CoroutineScope.RoomCameraToggle(
    want: Boolean,
    roomState: androidx.compose.runtime.MutableState<Room?>,
    ctx: Context,
    camOnState: androidx.compose.runtime.MutableState<Boolean>
) {
    // A missing room or participant skips the call silently. camOnState is set back to !want only
    // when the call throws.
    try { roomState.value?.localParticipant?.setCameraEnabled(want) }
    catch (e: Throwable) { camOnState.value = !want; Toast.makeText(ctx, Lang.t("摄像头打不开：{0}", e.message ?: ""), Toast.LENGTH_SHORT).show() }
}
