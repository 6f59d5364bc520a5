/*
 * Shows one text label inside a row, drawn in medium weight at 13 sp, with the string Lang.t
 * returns for a fixed Chinese key.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Lang

@Composable
internal fun RowScope.SignUpLabel() {
    Text(
        text = Lang.t("立即注册"),
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium
    )
}
