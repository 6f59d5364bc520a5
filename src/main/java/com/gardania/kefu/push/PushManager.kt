/*
 * Registers this device with the backend after login so the server can address pushes to it.
 */
package com.gardania.kefu.push

import android.content.Context
import android.provider.Settings
import com.gardania.kefu.data.raw
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PushManager {
    fun onLogin(ctx: Context) {
        val app = ctx.applicationContext
        val id = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
        CoroutineScope(Dispatchers.IO).launch {
            runCatching { raw("/api/push/devices", app, "POST", "{\"device_id\":\"$id\",\"platform\":\"android\"}") }
        }
    }
}
