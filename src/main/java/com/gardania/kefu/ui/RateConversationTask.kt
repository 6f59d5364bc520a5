/*
 * Submits csatScore for conversation cid and hides the rating prompt only on success. On failure
 * the prompt stays open and the exception message goes into err.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Api

internal class RateConversationTask(
    private val ctx: Context,
    private val cid: String,
    private val csatScore: MutableState<Int>,
    private val showCsat: MutableState<Boolean>,
    private val err: MutableState<String?>,
) {
    suspend fun execute() {
        try { Api.rateConversation(ctx, cid, csatScore.value); showCsat.value = false }
        catch (e: Exception) { err.value = e.message ?: "" }
    }
}
