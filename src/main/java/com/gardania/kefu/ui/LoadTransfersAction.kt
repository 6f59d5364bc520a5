/*
 * Closes the menu, then in a coroutine fetches the team list with Api.team into transfers before
 * showing the transfer dialog.
 */
package com.gardania.kefu.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Member
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoadTransfersAction(
    private val scope: CoroutineScope,
    private val showMenu: MutableState<Boolean>,
    private val ctx: Context,
    private val transfers: MutableState<List<Member>>,
    private val err: MutableState<String?>,
    private val showTransfer: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
        scope.launch {
            try {
                // On failure, transfers keeps whatever list it held before, and the dialog shows
                // that list.
                transfers.value = Api.team(ctx)
            } catch (e: Exception) {
                // A null exception message falls back to the Lang.t text.
                err.value = e.message ?: Lang.t("操作失败")
            }
            // The transfer dialog opens even when loading the team failed
            showTransfer.value = true
        }
    }
}
