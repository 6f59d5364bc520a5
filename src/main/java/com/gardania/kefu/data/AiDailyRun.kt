/*
 * A serializable run record, with the created_at and ctx_meta JSON keys mapped onto camelCase
 * properties.
 */
package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when any field is missing from the
 * input.
 */
@Serializable
data class AiDailyRun(
    val id: String = "",
    val status: String = "",
    @SerialName("created_at") val createdAt: String = "",
    val ms: Int? = null,
    @SerialName("ctx_meta") val ctxMeta: AiDailyMeta? = null,
    val parsed: AiDailyParsed? = null
)
