/*
 * Holds fixed composable lambdas for a back control, kept as singletons so each use shares one
 * instance.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.gardania.kefu.data.Lang

object AiDailyScreenParts {
    /**
     * No content description is set, so accessibility services skip this icon.
     */
    internal val backIcon: @Composable () -> Unit = { Icon(Icons.Filled.ArrowBack, contentDescription = null) }

    internal val backLabel: @Composable RowScope.() -> Unit = { Text(Lang.t("返回")) }
}
