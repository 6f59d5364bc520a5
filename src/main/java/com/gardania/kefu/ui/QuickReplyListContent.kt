/*
 * Renders the quick-reply list inside a lazy list, one row per reply, keyed through
 * quickReplyKeySelector(). The instance itself is the LazyListScope content lambda, and it reads
 * the list from quickListState each time it is invoked. Tapping a row writes the reply body into
 * the shared text state and sets showQuickState to false, which hides the quick-reply panel.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.QuickReply

// 快捷回复列表项
internal class QuickReplyListContent(
    private val quickListState: MutableState<List<QuickReply>>,
    private val textState: MutableState<String>,
    private val showQuickState: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The list is taken from the state at invocation time, so assigning a new list to
        // quickListState.value is how rows are added, removed or reordered.
        val list = quickListState.value
        lazyColumn.items(
            list,
            key = quickReplyKeySelector(),
        ) { r ->
            // 点击后填入输入框并收起快捷回复面板
            val onClick = remember(r) {
                {
                    // This replaces any text already typed rather than appending to it.
                    textState.value = r.body
                    showQuickState.value = false
                }
            }
            // clickable comes before padding, so the padded area is part of the touch target
            // across the full width.
            val modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = 10.dp)
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val title = r.title
                    // A title that is empty or only whitespace is shown as the localized
                    // placeholder from Lang.t.
                    Text(title.ifBlank { Lang.t("未命名") }, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    // The small primary-coloured label appears only for public replies.
                    if (r.isPublic) {
                        Spacer(Modifier.width(6.dp))
                        Text(Lang.t("公共"), color = MaterialTheme.colorScheme.primary, fontSize = 10.sp)
                    }
                }
                // The preview is cut to two lines, but tapping still inserts the full body.
                Text(r.body, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.5.sp, maxLines = 2)
            }
            // The divider is drawn after every row, including the last one.
            HorizontalDivider()
        }
    }
}
