/*
 * Stores its fixed score n into csatScore when invoked.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class SetCsatScoreAction(
    private val n: Int,
    private val csatScore: MutableState<Int>,
) : () -> Unit {
    override fun invoke() { csatScore.value = n }
}
