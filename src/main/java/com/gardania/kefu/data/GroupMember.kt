/*
 * Decodes one group member from JSON; every field has a default, so missing keys still decode, and
 * the avatar_url key fills avatarUrl.
 */
package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 群成员。
 */
@Serializable
data class GroupMember(
    val id: String = "",
    val jid: String? = null,
    val name: String = "",
    val number: String? = null,
    val masked: String? = null,
    val admin: Boolean = false,
    @SerialName("avatar_url") val avatarUrl: String? = null,
) {
    /** 展示用：优先昵称，其次号码，再次打码号，都为空时显示"群成员" */
    val label: String
        get() = when {
            // A name made only of spaces counts as blank, so it falls through to the number.
            name.isNotBlank() -> name
            // After the null-or-blank check, the nullable number can be returned where a String is
            // required.
            !number.isNullOrBlank() -> number
            !masked.isNullOrBlank() -> masked
            else -> "群成员"
        }
}
