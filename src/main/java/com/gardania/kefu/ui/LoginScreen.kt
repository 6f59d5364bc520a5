/*
 * Login with user name and password (and the server address when the build allows switching it).
 * Errors from the server show under the form.
 */
package com.gardania.kefu.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardania.kefu.BuildConfig
import com.gardania.kefu.data.Api
import com.gardania.kefu.data.Lang
import kotlinx.coroutines.launch

/**
 * The form keeps its fields in remembered state. The server field starts at Api.BASE and the user
 * field at the saved user name, while the password always starts empty.
 */
@Composable
fun LoginScreen(onLoggedIn: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val server = remember { mutableStateOf(Api.BASE) }
    val user = remember { mutableStateOf(Api.userName(ctx)) }
    val pw = remember { mutableStateOf("") }
    val err = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().padding(28.dp), verticalArrangement = Arrangement.Center) {
        Text(Lang.t("客服登录"), fontSize = 24.sp)
        Spacer(Modifier.height(20.dp))
        // The server address field exists only in builds where ALLOW_SERVER_SWITCH is true.
        if (BuildConfig.ALLOW_SERVER_SWITCH) {
            OutlinedTextField(server.value, { server.value = it }, Modifier.fillMaxWidth(), label = { Text(Lang.t("服务器地址")) }, singleLine = true)
        }
        OutlinedTextField(user.value, { user.value = it }, Modifier.fillMaxWidth(), label = { Text(Lang.t("账号")) }, singleLine = true)
        OutlinedTextField(pw.value, { pw.value = it }, Modifier.fillMaxWidth(), label = { Text(Lang.t("密码")) },
            singleLine = true, visualTransformation = PasswordVisualTransformation())
        // The error line shows only while err is not blank; pressing the button clears it.
        if (err.value.isNotBlank()) Text(err.value, color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = {
                val sv = server.value.trim()
                if (BuildConfig.ALLOW_SERVER_SWITCH && !sv.startsWith("https://")) { err.value = Lang.t("服务器地址要以 https:// 开头"); return@Button }
                busy.value = true; err.value = ""
                scope.launch {
                    try {
                        // The server passed is null when switching is not allowed. The user name
                        // is trimmed, but the password is sent exactly as typed.
                        Api.login(ctx, if (BuildConfig.ALLOW_SERVER_SWITCH) sv else null, user.value.trim(), pw.value)
                        // onLoggedIn runs only after login returns without throwing.
                        onLoggedIn()
                    } catch (e: Api.ApiException) { err.value = e.message ?: Lang.t("登录失败") }
                    // Only Api.ApiException is caught and shown. busy resets after success or
                    // after that error, which turns the button back on.
                    busy.value = false
                }
            },
            enabled = !busy.value && user.value.isNotBlank() && pw.value.isNotBlank(),
            modifier = Modifier.fillMaxWidth(),
        ) { Text(if (busy.value) Lang.t("登录中…") else Lang.t("登录")) }
        if (BuildConfig.ALLOW_SIGNUP) {
            // The sign-up link always opens Api.BASE plus "/signup" in an external viewer, never
            // the address typed into the server field.
            TextButton(onClick = { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Api.BASE + "/signup"))) }) { SignUpLabel() }
        }
    }
}
