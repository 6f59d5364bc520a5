/*
 * Tells about a newer app version; downloads it on request and shows the progress.
 */
package com.gardania.kefu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.gardania.kefu.data.AppVersion
import com.gardania.kefu.data.Lang

/**
 * A negative progress means no download is running. From 0 to 100 the percentage and bar are
 * shown, and the update button is disabled so a second download cannot be started. The dialog only
 * reports progress, and the caller supplies it.
 */
@Composable
fun UpdateDialog(update: AppVersion, progress: Int, onDownload: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(Lang.t("发现新版本 {0}", update.versionName)) },
        text = {
            Column {
                // Blank or whitespace-only notes are left out instead of showing an empty line.
                if (update.notes.isNotBlank()) Text(update.notes)
                if (progress >= 0) {
                    Text(Lang.t("下载中 {0}%", progress))
                    // Scales the percentage to the bar's 0..1 range, so 42 becomes 0.42.
                    LinearProgressIndicator(progress = { progress / 100f })
                }
            }
        },
        confirmButton = { TextButton(onClick = onDownload, enabled = progress < 0) { Text(Lang.t("立即更新")) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(Lang.t("以后再说")) } },
    )
}
