/*
 * Shows a muted one-line message as a single lazy list item, with space above and below it.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Lang

@Composable
internal fun LazyItemScope.WebhookEmptyItem() {
    // The colour is theme-driven, so the text follows the light or dark scheme. The 24 dp vertical
    // padding applies to both sides, so the item is the text height plus 48 dp.
    Text(
        Lang.t("还没配置 Webhook，请在电脑端「Webhook」页新建"),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.5.sp,
        modifier = Modifier.padding(vertical = 24.dp)
    )
}
