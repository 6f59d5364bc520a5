/*
 * Holds a serializable snapshot of an update job, with defaults of "idle" and nulls, and maps
 * snake_case timestamp keys.
 */
package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateJob(
    val state: String = "idle",
    val version: String? = null,
    val tail: String? = null,
    @SerialName("started_at") val startedAt: Long? = null,
    @SerialName("finished_at") val finishedAt: Long? = null,
)
