/*
 * Toggles presence by sending the opposite of online's current value to Api.setPresence and
 * reporting the result in a short toast. Success stores the new value and picks the message from
 * the returned count n. Failure shows the exception message or a generic fallback, and onlineBusy
 * returns to false either way.
 */
package com.gardania.kefu.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import kotlinx.coroutines.CoroutineScope

/** 上线/下线开关。 */
internal class PresenceToggle(
    private val online: MutableState<Boolean>,
    private val ctx: Context,
    private val tick: MutableState<Int>,
    private val onlineBusy: MutableState<Boolean>,
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val go = !online.value
        val result = runCatching { Api.setPresence(ctx, go) }
        result.onSuccess { n ->
            online.value = go
            val msg = if (!go) Lang.t("已下线，新会话不再分给你")
            else if (n > 0) Lang.t("已上线，接走 {0} 个会话", n)
            else Lang.t("已上线，暂无待分配")
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
            // Only a positive n bumps tick; zero leaves it unchanged.
            if (n > 0) tick.value += 1
        }
        result.onFailure { e -> Toast.makeText(ctx, e.message ?: Lang.t("操作失败"), Toast.LENGTH_SHORT).show() }
        onlineBusy.value = false
    }
}
