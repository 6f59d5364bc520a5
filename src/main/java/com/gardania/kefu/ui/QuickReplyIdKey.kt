/*
 * Maps a quick reply to its id, for use as a key function.
 */
package com.gardania.kefu.ui

import com.gardania.kefu.data.QuickReply

internal object QuickReplyIdKey : (QuickReply) -> Any? {
    override operator fun invoke(it: QuickReply): Any? = it.id
}
