/*
 * A serializable page of DeviceAgent items; a missing items field decodes as empty.
 */
package com.gardania.kefu.data

import kotlinx.serialization.Serializable

@Serializable data class AgentPage(val items: List<DeviceAgent> = emptyList())
