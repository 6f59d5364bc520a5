/*
 * Closes the attachment menu, then opens a document picker filtered by a list of MIME types. The
 * chosen URIs come back as a list through the launcher's callback.
 */
package com.gardania.kefu.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

class PickDocsAction(
    private val pickDocs: ManagedActivityResultLauncher<Array<String>, List<@JvmSuppressWildcards Uri>>,
    private val showAttach: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAttach.value = false
        pickDocs.launch(
            arrayOf(
                "application/pdf",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "text/plain",
                "application/zip",
                "*/*",
            )
        )
    }
}
