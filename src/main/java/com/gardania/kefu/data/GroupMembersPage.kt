package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 群成员分页响应。
 */
@Serializable
data class GroupMembersPage(
    val members: List<GroupMember> = emptyList(),
    @SerialName("can_mention") val canMention: Boolean = false,
    @SerialName("show_members") val showMembers: Boolean = true,
)
