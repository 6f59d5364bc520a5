package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ═══ 会话列表 ═══
@Serializable
data class ConvItem(
    val id: String,
    @SerialName("contact_id") val contactId: String? = null,
    val channel_id: String? = null,
    val channel: String? = null,
    @SerialName("channel_name") val channelName: String? = null,
    val status: String = "open",
    val state: String = "",
    val assignee_id: String? = null,
    val assignee: String? = null,
    val pseudonym: String = "",
    val virtual_phone: String? = null,
    @SerialName("display_name") val displayName: String = "",
    @SerialName("is_group") val isGroup: Boolean = false,
    @SerialName("group_subject") val groupSubject: String? = null,
    val avatar_url: String? = null,
    @SerialName("last_msg_preview") val lastMsgPreview: String? = null,
    @SerialName("customer_lang") val customerLang: String? = null,
    @SerialName("last_inbound_at") val lastInboundAt: String? = null,
    @SerialName("unread_count") val unreadCount: Int = 0,
    @SerialName("needs_reply") val needsReply: Boolean = false,
    @SerialName("last_out_at") val lastOutAt: String? = null,
    val tenant: String? = null,
    @SerialName("sla_overdue") val slaOverdue: Boolean = false,
    @SerialName("real_phone") val realPhone: String? = null,
    @SerialName("can_see_real") val canSeeReal: Boolean = false,
    @SerialName("assignee_name") val assigneeName: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("last_message_at") val lastMessageAt: String? = null,
    @SerialName("customer_lang_off") val translateOff: Boolean? = null,
    val tags: List<TagItem>? = null,
)
