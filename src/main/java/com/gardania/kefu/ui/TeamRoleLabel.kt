/*
 * Shows the role-toggle label at 11sp, picked by the same "agent" check TeamToggleRole uses and
 * passed through Lang.t.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Member

@Composable
internal fun RowScope.TeamRoleLabel(m: Member) {
    Text(if (m.role=="agent") Lang.t("升主管") else Lang.t("降客服"), fontSize = 11.sp)
}
