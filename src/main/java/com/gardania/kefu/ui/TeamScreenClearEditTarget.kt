/*
 * A no-argument callback that clears editTarget by setting it to null.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Member

internal class TeamScreenClearEditTarget(
    private val editTarget: MutableState<Member?>
) : () -> Unit {
  override fun invoke() {
    editTarget.value = null
  }
}
