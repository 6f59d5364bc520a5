/*
 * Draws a smaller 12 sp row text label, with the string Lang.t returns for its fixed key.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Lang

@Composable
internal fun RowScope.DeliveryLogLabel() {
    Text(text = Lang.t("投递记录"), fontSize = 12.sp)
}
