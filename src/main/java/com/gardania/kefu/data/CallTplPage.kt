/*
 * Serializable wrapper that decodes a list of call templates, defaulting empty.
 */
package com.gardania.kefu.data

import kotlinx.serialization.Serializable

@Serializable
data class CallTplPage(val items: List<CallTemplate> = emptyList())
