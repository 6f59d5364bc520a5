/*
 * Checkbox change handler that flips the material's id in picked using the captured on flag; the
 * passed checked value is ignored.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

import com.gardania.kefu.data.Material

internal class MaterialPickerToggleChange(
    private val on: Boolean,
    private val m: Material,
    private val picked: MutableState<Set<String>>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        picked.value =
            if (on) picked.value - m.id else picked.value + m.id
    }
}
