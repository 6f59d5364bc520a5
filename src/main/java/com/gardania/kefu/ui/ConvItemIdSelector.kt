/*
 * Maps a ConvItem to its id string, nothing more.
 */
package com.gardania.kefu.ui

import com.gardania.kefu.data.ConvItem

internal object ConvItemIdSelector : (ConvItem) -> String {
    override fun invoke(item: ConvItem) = item.id
}
