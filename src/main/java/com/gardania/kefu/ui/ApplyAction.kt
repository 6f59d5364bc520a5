/*
 * Builds a confirm handler that clears ask, applies version ver through Api, and then refreshes
 * the status.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.UpdateStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun applyAction(
    scope: CoroutineScope,
    ask: MutableState<String?>,
    busy: MutableState<Boolean>,
    context: Context,
    ver: String,
    st: MutableState<UpdateStatus?>,
    err: MutableState<String>
): () -> Unit {
    return {
        ask.value = null
        busy.value = true
        scope.launch {
            try {
                // updatesStatus runs only after applyUpdate returns; a throw from either skips to
                // the error text.
                Api.applyUpdate(context, ver)
                st.value = Api.updatesStatus(context)
            } catch (e: Exception) {
                err.value = e.message ?: Lang.t("提交失败")
            }
            // Runs after success and after a caught failure alike.
            busy.value = false
        }
    }
}
