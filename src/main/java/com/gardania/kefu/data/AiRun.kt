/*
 * Holds the outcome of one AI request, keeping the raw reply text beside optional parsed and
 * context JSON objects; it has no serialization annotation.
 */
package com.gardania.kefu.data

import kotlinx.serialization.json.JsonObject

data class AiRun(
    val ok: Boolean, val provider: String?, val model: String?, val byok: Boolean,
    val ms: Int, val credits: Int, val tokensIn: Int, val tokensOut: Int,
    val error: String?, val ctxMeta: JsonObject?, val parsed: JsonObject?, val text: String,
)
