/*
 * On invocation, copies the message body to the clipboard as plain text.
 */
package com.gardania.kefu.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.gardania.kefu.data.Lang
import com.gardania.kefu.data.Msg

internal class CopyAction(
    private val clip: ClipboardManager,
    private val m: Msg,
    private val err: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        clip.setText(AnnotatedString(m.body))
        // Reports success through the err state, which here acts as a general notice.
        err.value = Lang.t("已复制")
    }
}
