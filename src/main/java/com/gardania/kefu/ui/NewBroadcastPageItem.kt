/*
 * Draws one checkable customer row in a lazy list, adding or removing that contact's id in the
 * shared picked set on each toggle.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Contact
import com.gardania.kefu.data.Lang
import com.gardania.kefu.ui.components.JCheckRow

@Composable internal operator fun LazyItemScope.invoke(
    custs: List<Contact>,
    picked: MutableState<Set<String>>,
    idx: Int
) {
                // idx must lie within custs, or this lookup throws.
                val c = custs[idx]
                val sel = picked.value.contains(c.id)
                // The title is the first non-blank of display name and pseudonym, falling back to
                // a translated generic label.
                JCheckRow(
                    checked = sel,
                    title = (c.displayName.takeIf { it.isNotBlank() } ?: c.pseudonym.takeIf { it.isNotBlank() } ?: Lang.t("客户")),
                    subtitle = c.virtualPhone,
                    onCheckedChange = { picked.value = if (sel) picked.value - c.id else picked.value + c.id },
                )
            }
