/*
 * Draws one row label with the default text style and a string from Lang.t.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.gardania.kefu.data.Lang

@Composable
internal fun RowScope.MoreScreensLambda12() {
    androidx.compose.material3.Text(text = Lang.t("重试"))
}
