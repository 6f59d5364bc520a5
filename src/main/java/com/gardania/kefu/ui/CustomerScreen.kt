/*
 * The customer list; a tap opens the customer's conversation.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Contact
import com.gardania.kefu.data.Lang

/**
 * Contacts load once when the screen is entered. The header's subtitle shows either the load error
 * or how many contacts arrived.
 */
@Composable
fun CustomerScreen(onOpenContact: (String) -> Unit) {
    val ctx = LocalContext.current
    val list = remember { mutableStateOf<List<Contact>>(emptyList()) }
    val err = remember { mutableStateOf("") }
    // There is a single attempt with no retry. On failure the list stays empty and the header
    // shows the message.
    LaunchedEffect(Unit) { try { list.value = Api.contacts(ctx) } catch (e: Exception) { err.value = e.message ?: "" } }
    Column(Modifier.fillMaxSize()) {
        // With no error, the subtitle is the count filled into {0}; for example, 12 contacts gives
        // "共 12 位". Before loading finishes, the count reads 0.
        PageHeader(Lang.t("客户"), err.value.ifBlank { Lang.t("共 {0} 位", list.value.size) })
        LazyColumn(Modifier.fillMaxSize()) {
            // Rows are keyed by contact id, which LazyColumn requires to be unique. The name falls
            // back from displayName to pseudonym to the generic label, with no phone step, unlike
            // the conversation list.
            items(list.value, key = { it.id }) { c ->
                val name = c.displayName.ifBlank { c.pseudonym.ifBlank { Lang.t("客户") } }
                // Contacts without a conversationId get a disabled row, so a tap does nothing.
                // Otherwise the conversation id, not the contact id, goes to onOpenContact.
                Row(Modifier.fillMaxWidth().clickable(enabled = c.conversationId != null) { c.conversationId?.let(onOpenContact) }
                    .padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    LetterAvatar(name, 40, c.avatarUrl)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(name, fontSize = 15.sp)
                        // The second line joins the phone (when present) and every tag name with "
                        // · ". For example, no phone and tags A and B gives "A · B"; no phone and
                        // no tags gives an empty line.
                        Text(listOfNotNull(c.virtualPhone).plus(c.tags.map { it.name }).joinToString(" · "), fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    }
}
