/*
 * Shows a group's members as rows in a lazy list, each with an avatar, a name and an admin tag,
 * and lets a tap insert that member as a mention. The class is a function over LazyListScope. It
 * reads the page and writes two Compose states that the caller owns: the input text and the flag
 * that shows the member list.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gardania.kefu.data.GroupMembersPage
import com.gardania.kefu.data.Lang

// Clicking a member appends an "@label " mention to the input text and closes the member list.
internal class MemberListContent(private val page: GroupMembersPage, private val text: MutableState<String>, private val showMembers: MutableState<Boolean>) : (LazyListScope) -> Unit {
    override fun invoke(it: LazyListScope) {
        it.items(page.members) { m ->
            Row(Modifier.fillMaxWidth().clickable(enabled = page.canMention) { val base = text.value.trimEnd(); val at = if (base.isEmpty() || base.endsWith("@")) "" else " "; val prefix = if (base.endsWith("@")) "" else "@"; text.value = base + at + prefix + m.label + " "; showMembers.value = false }.padding(horizontal = 2.dp, vertical = 9.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                LetterAvatar(m.label, 26, m.avatarUrl)
                Spacer(Modifier.width(8.dp))
                Text(m.label, Modifier.weight(1f), fontSize = 13.5.sp)
                // The admin tag appears only for members with admin set, and its text goes through
                // Lang.t.
                if (m.admin) Text(Lang.t("管理员"), color = MaterialTheme.colorScheme.primary, fontSize = 11.sp)
            }
        }
    }
}
