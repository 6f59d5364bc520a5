/*
 * Keeps only the digits of each new input in concState, so "1a2" stores "12" and "ab" stores
 * empty.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState

internal class ConcDigitsInput(
    private val concState: MutableState<String>
) : (String) -> Unit {
  override fun invoke(input: String) {
    concState.value = buildString {
      for (ch in input) {
        if (ch.isDigit()) {
          append(ch)
        }
      }
    }
  }
}
