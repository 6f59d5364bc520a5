package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 通话话术模板（字段：{id,title,body,is_default}）。 */
@Serializable
data class CallTemplate(
    val id: String = "",
    val title: String = "",
    val body: String = "",
    @SerialName("is_default") val isDefault: Boolean = false,
)
