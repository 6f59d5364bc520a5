/*
 * Holds one fixed row lambda that shows the close label, looked up through Lang.t, as Text.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.gardania.kefu.data.Lang

object ChatScreenLabels {
    internal val close: @Composable RowScope.() -> Unit = { Text(Lang.t("关闭")) }
}
