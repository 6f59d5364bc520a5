/*
 * Holds three fixed row lambdas for button labels, each passing a Chinese key through Lang.t and
 * showing the result as Text at a small font size.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Lang

object AiSheetLabels {
    internal val retry: @Composable RowScope.() -> Unit = { Text(Lang.t("重试"), fontSize = 13.sp) }

    internal val close: @Composable RowScope.() -> Unit = { Text(Lang.t("关闭"), fontSize = 13.sp) }

    internal val copyScript: @Composable RowScope.() -> Unit = { Text(Lang.t("复制话术"), fontSize = 12.5.sp) }
}
