/*
 * Imports shared by the screens written in this package: a top bar with a back arrow, and a
 * loading / error / list frame.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Lang

/**
 * Top bar for the tool and call screens: a back arrow that calls onBack, the title, then whatever
 * the right slot emits. The right slot defaults to an empty lambda, so callers with no trailing
 * actions can leave it out.
 */
@Composable
internal fun BackBar(title: String, onBack: () -> Unit, right: @Composable () -> Unit = {}) {
    Row(Modifier.fillMaxWidth().padding(end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = Lang.t("返回")) }
        // Weight 1f gives the title all the width left over after the icon and the right slot.
        // This pushes the slot's buttons to the far end, and the row's 8.dp end padding keeps them
        // off the edge.
        Text(title, Modifier.weight(1f), fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        right()
    }
}
