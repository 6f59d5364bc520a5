/*
 * Shows the save button's label, which reads as a translated saving text while busy is set and a
 * translated save text otherwise.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Lang

@Composable internal operator fun RowScope.invoke(busy: MutableState<Boolean>) {
        Text(
            when {
                busy.value -> Lang.t("保存中…")
                else -> Lang.t("保存")
            }
        )
    }
