/*
 * Holds one member record decoded with kotlinx.serialization, where only id is required and
 * snake_case JSON keys map to the camelCase properties.
 */
package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent text fields decode to empty strings, while absent counts, limits and flags stay null, so
 * a missing value is not mistaken for zero or false.
 */
@Serializable
data class Member(
    val id: String,
    val name: String = "",
    val email: String = "",
    val role: String = "",
    val status: String = "",
    @SerialName("max_convs") val maxConvs: Int? = null,
    @SerialName("active_convs") val activeConvs: Int? = null,
    @SerialName("concurrent_limit") val concurrentLimit: Int? = null,
    @SerialName("daily_limit") val dailyLimit: Int? = null,
    @SerialName("take_convs") val takeConvs: Boolean? = null,
    @SerialName("online_status") val onlineStatus: String? = null,
    @SerialName("today_served") val todayServed: Int? = null,
    @SerialName("open_convs") val openConvs: Int? = null,
)
