/*
 * Suspending wrapper that returns Api.endCall's result for one call code.
 */
package com.gardania.kefu.ui

import android.content.Context
import com.gardania.kefu.data.Api

class EndCallTask(private val ctx: Context, private val code: String) {
    suspend fun run(): String = Api.endCall(ctx, code)
}
