/*
 * Keeps only the digits of each new input in dailyState, so "1a2" stores "12" and "ab" stores
 * empty.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class DailyDigitsInput(
    private val dailyState: MutableState<String>
) : (String) -> Unit {
  override fun invoke(input: String) {
    dailyState.value = buildString {
      for (ch in input) {
        if (ch.isDigit()) {
          append(ch)
        }
      }
    }
  }
}
