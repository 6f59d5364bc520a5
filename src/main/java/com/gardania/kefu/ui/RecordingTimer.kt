/*
 * Counts recorded seconds while the recording flag stays true.
 */
package com.gardania.kefu.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun CoroutineScope.RecordingTimer(
    recordingState: androidx.compose.runtime.MutableState<Boolean>,
    recSecState: androidx.compose.runtime.MutableState<Int>
) {
    // The flag is checked only before each one-second delay, so turning it off mid-delay still
    // adds one more second.
    while (recordingState.value) { delay(1000); recSecState.value++ }
}
