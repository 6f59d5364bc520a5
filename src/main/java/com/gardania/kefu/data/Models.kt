/*
 * Models the screens read from the backend; field names follow the server's snake_case JSON.
 */
package com.gardania.kefu.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 一条消息。direction: in / out；type: text / image / video / voice / file；status: sent / failed / recalled … */
@Serializable
data class Msg(
    val id: Long,
    val direction: String = "in",
    val type: String = "text",
    val body: String = "",
    @SerialName("media_url") val mediaUrl: String? = null,
    val status: String = "sent",
    @SerialName("sender_name") val senderName: String? = null,
    @SerialName("quote_body") val quoteBody: String? = null,
    val translated: String? = null,
    @SerialName("created_at") val createdAt: String = "",
)

/**
 * Only id is required; every other field has a default, so a JSON object that omits them still
 * decodes, with tags falling back to an empty list and the nullable fields to null.
 */
@Serializable
data class Contact(
    val id: String,
    @SerialName("display_name") val displayName: String = "",
    val pseudonym: String = "",
    @SerialName("virtual_phone") val virtualPhone: String? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    @SerialName("conversation_id") val conversationId: String? = null,
    val tags: List<TagItem> = emptyList(),
)

/**
 * isPublic is read from is_public and is false when the server leaves the key out.
 */
@Serializable
data class QuickReply(
    val id: String,
    val title: String = "",
    val body: String = "",
    @SerialName("is_public") val isPublic: Boolean = false,
)

/**
 * parentId stays null when absent; the same type also appears in Contact.tags and
 * TagParent.children.
 */
@Serializable
data class TagItem(val id: String, val name: String = "", @SerialName("parent_id") val parentId: String? = null)

/**
 * A parent tag carries its child TagItem entries inline, and children is empty when the key is
 * missing.
 */
@Serializable
data class TagParent(val id: String, val name: String = "", val children: List<TagItem> = emptyList())

/**
 * Both fields are optional in the payload: stage becomes null and sinked false when omitted.
 */
@Serializable
data class TagSaveResult(val stage: String? = null, val sinked: Boolean = false)

/**
 * Every field has a default, so a partial AI answer still decodes; attention and objections become
 * empty lists rather than null, which lets callers iterate them without a null check.
 */
@Serializable
data class AiInsight(
    val summary: String? = null,
    val intent: String? = null,
    @SerialName("stage_hint") val stageHint: String? = null,
    @SerialName("next_action") val nextAction: String? = null,
    val attention: List<String> = emptyList(),
    val objections: List<String> = emptyList(),
    val risk: String? = null,
    val reply: String? = null,
)

/**
 * The counters default to 0 when the server omits them, and llmSkipped is null unless the server
 * sends a string.
 */
@Serializable
data class AiFacts(
    val inbound: Int = 0,
    val outbound: Int = 0,
    @SerialName("rule_score") val ruleScore: Int = 0,
    @SerialName("llm_skipped") val llmSkipped: String? = null,
)

/**
 * Both nested parts are nullable, so callers must handle a result that has facts but no ai block,
 * or neither; chargedCents is an integer count that is 0 when absent.
 */
@Serializable
data class AiAnalyzeResult(
    val ai: AiInsight? = null,
    val facts: AiFacts? = null,
    @SerialName("charged_cents") val chargedCents: Int = 0,
)

/**
 * kind is "image" unless the payload says otherwise, and url may be null.
 */
@Serializable
data class Material(
    val id: String,
    val title: String = "",
    val kind: String = "image",
    val url: String? = null,
)

/**
 * Only id is required; name falls back to an empty string.
 */
@Serializable
data class DeviceAgent(val id: String, val name: String = "")

/**
 * online is false when the server does not report it.
 */
@Serializable
data class Device(
    val id: String,
    val name: String = "",
    val phone: String = "",
    val online: Boolean = false,
)

/**
 * A missing count decodes as 0 and a missing status as an empty string.
 */
@Serializable
data class Broadcast(
    val id: String,
    val text: String = "",
    val count: Int = 0,
    val status: String = "",
)

/**
 * No field is required, so an empty JSON object decodes to a row with an empty name and zero
 * counts.
 */
@Serializable
data class PerfRow(val name: String = "", val served: Int = 0, val replied: Int = 0)

/**
 * name and url fall back to empty strings, so a missing url arrives as "" rather than null.
 */
@Serializable
data class MiniApp(val id: String, val name: String = "", val url: String = "")

/** 通话房间：媒体服务器地址、令牌与短码。 */
@Serializable
data class NativeRoom(
    val url: String = "",
    val token: String = "",
    @SerialName("short_code") val shortCode: String = "",
)

/**
 * The nullable Int fields keep "not reported" (null) apart from a real 0; available defaults to an
 * empty list and job to null.
 */
@Serializable
data class UpdateStatus(
    val current: String? = null,
    val migrations: Int? = null,
    val tables: Int? = null,
    val available: List<UpdateRelease> = emptyList(),
    val job: UpdateJob? = null,
)

/** /api/app/latest：后台登记的最新安装包。 */
@Serializable
data class AppVersion(
    @SerialName("version_code") val versionCode: Int = 0,
    @SerialName("version_name") val versionName: String = "",
    @SerialName("apk_url") val apkUrl: String = "",
    val notes: String = "",
)
