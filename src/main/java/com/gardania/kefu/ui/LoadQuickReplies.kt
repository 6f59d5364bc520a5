/*
 * As a suspend function it must run inside a coroutine, and it writes the state exactly once per
 * call.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.QuickReply

/**
 * Loads the quick replies into [quickList]; on failure the list is
 * set to empty.
 */
suspend fun loadQuickReplies(ctx: Context, quickList: MutableState<List<QuickReply>>) {
    // Any Exception from the call replaces the earlier contents with an empty list, so replies
    // loaded before are not kept.
    try {
        quickList.value = Api.quickReplies(ctx)
    } catch (e: Exception) {
        // Falls back to an empty list.
        quickList.value = emptyList()
    }
}
