/*
 * Send button label: a sending notice while sending, plain send when nothing is picked, and
 * otherwise send with the picked count.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

import com.gardania.kefu.data.Lang

@Composable
internal fun RowScope.MaterialPickerSendLabel(
    sending: MutableState<Boolean>,
    picked: MutableState<Set<String>>,
) {
    // Sending is checked first, so it wins over the count.
    Text(
        if (sending.value) Lang.t("发送中…")
        else if (picked.value.isEmpty()) Lang.t("发送") else Lang.t("发送 {0} 条", picked.value.size),
        fontSize = 14.sp,
    )
}
