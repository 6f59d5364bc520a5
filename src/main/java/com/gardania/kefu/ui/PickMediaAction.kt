/*
 * Closes the attachment menu, then opens the system visual media picker limited to images and
 * videos. The picked URIs come back as a list through the launcher's result callback.
 */
package com.gardania.kefu.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

class PickMediaAction(
    private val pickMedia: ManagedActivityResultLauncher<PickVisualMediaRequest, List<@JvmSuppressWildcards Uri>>,
    private val showAttach: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAttach.value = false
        pickMedia.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
        )
    }
}
