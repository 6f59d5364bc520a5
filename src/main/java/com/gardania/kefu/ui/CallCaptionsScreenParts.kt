/*
 * Holds two fixed composable lambdas: a back-arrow icon whose content description is the Lang.t
 * text for the back key, and a spacer item for a lazy list.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gardania.kefu.data.Lang

object CallCaptionsScreenParts {
    /**
     * The AutoMirrored icon flips direction in right-to-left layouts.
     */
    internal val backIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = Lang.t("返回")) }

    /**
     * navigationBarsPadding comes before the height, so the 8 dp are added below the bar's inset.
     */
    internal val bottomGap: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.navigationBarsPadding().height(8.dp)) }
}
