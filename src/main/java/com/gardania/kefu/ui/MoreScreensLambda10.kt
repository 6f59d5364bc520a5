/*
 * Draws one row text label at 13 sp, using the string Lang.t returns for its fixed Chinese key.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Lang

@Composable
internal fun RowScope.MoreScreensLambda10() {
    Text(text = Lang.t("刷新"), fontSize = 13.sp)
}
