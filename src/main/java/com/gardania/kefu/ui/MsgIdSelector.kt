/*
 * Selector that returns a message's id as an untyped key.
 */
package com.gardania.kefu.ui

import com.gardania.kefu.data.Msg

internal object MsgIdSelector : (Msg) -> Any {
    override fun invoke(msg: Msg): Any = msg.id
}
