/*
 * Click handler that removes the material's id from picked when on is true and adds it otherwise.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

import com.gardania.kefu.data.Material

internal class MaterialPickerToggle(
    private val on: Boolean,
    private val m: Material,
    private val picked: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        picked.value =
            if (on) picked.value - m.id else picked.value + m.id
    }
}
