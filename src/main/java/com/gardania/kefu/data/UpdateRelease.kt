/*
 * Describes one update release; every field has a default, so absent JSON keys decode as empty,
 * false or zero.
 */
package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateRelease(
    val version: String = "",
    val breaking: Boolean = false,
    @SerialName("created_at") val createdAt: String = "",
    val migrations: Int = 0,
    val notes: String = "",
)
