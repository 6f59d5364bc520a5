/*
 * Runnable that blocks its own thread until EndCallTask finishes, so a call can be ended outside a
 * coroutine.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.runBlocking

class EndCallRunnable(
    private val scope: DisposableEffectScope,
    private val ctx: Context,
    private val code: String,
) : Runnable {
    override fun run() {
        // Any exception and the returned string are both discarded.
        runCatching { runBlocking { EndCallTask(ctx, code).run() } }
    }
}
