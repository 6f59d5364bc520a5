/*
 * Wraps AiDailyTop entries under the key top, empty when the JSON omits it.
 */
package com.gardania.kefu.data

import kotlinx.serialization.Serializable

@Serializable
data class AiDailyParsed(val top: List<AiDailyTop> = emptyList())
