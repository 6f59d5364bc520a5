/*
 * Shows a row text label in the default text style, with the string Lang.t returns.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.gardania.kefu.data.Lang

@Composable
internal fun RowScope.RetryLabel() {
    // The Text composable is named in full here instead of imported.
    androidx.compose.material3.Text(text = Lang.t("重试"))
}
