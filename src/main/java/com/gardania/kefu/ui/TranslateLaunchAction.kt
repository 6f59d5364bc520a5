/*
 * Launches a coroutine that requests a server translation of one message and parses the JSON
 * reply. A non-blank translation is stored in localTr under the message id; otherwise a notice is
 * set in err.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Msg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class TranslateLaunchAction(
    private val scope: CoroutineScope,
    private val ctx: Context,
    private val cid: String,
    private val m: Msg,
    private val localTr: MutableState<Map<Long, String>>,
    private val err: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            try {
                val raw = Api.translateMessage(ctx, cid, m.id)
                val j = JSONObject(raw)
                val tr = j.optString("translated", "")
                if (tr.isNotBlank()) {
                    // Builds a new map so the state sees a changed value; translating again
                    // replaces that id's entry.
                    localTr.value = localTr.value + (m.id to tr)
                } else if (j.optBoolean("same_lang", false)) {
                    err.value = Lang.t("这条已经是客服语言，不需要翻译")
                } else {
                    // Uses the reply's error text if present, else a default.
                    err.value = j.optString("error", Lang.t("翻译失败"))
                }
            } catch (e: Exception) {
                // Catches request failures and JSON parse failures alike.
                err.value = Lang.t("翻译失败：{0}", e.message ?: "")
            }
        }
    }
}
