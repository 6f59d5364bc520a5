/*
 * Wraps a list of AiDailyRun items, empty when the JSON omits it.
 */
package com.gardania.kefu.data

import kotlinx.serialization.Serializable

@Serializable
data class AiDailyPage(val items: List<AiDailyRun> = emptyList())
