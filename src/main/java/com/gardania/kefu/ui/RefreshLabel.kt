/*
 * Shows a 13 sp text label inside a row, with the string that Lang.t returns for a fixed key.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Lang

@Composable
internal fun RowScope.RefreshLabel() {
    Text(text = Lang.t("刷新"), fontSize = 13.sp)
}
