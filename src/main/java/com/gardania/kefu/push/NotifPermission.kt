/*
 * Asks once for the notification permission on Android 13 and later.
 */
package com.gardania.kefu.push

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

object NotifPermission {
    fun ensure(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 33 &&
            activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 7001)
    }
}
