/*
 * Exercises Api directly against the stub KefuServer under Robolectric, without any UI. Each test
 * gets a fresh server. setUp points Api at it before any call, and tearDown closes it. The cases
 * cover a full login, list and send round trip, a refused password whose message comes from the
 * server, and a stale session that ends in logout.
 */
package com.gardania.kefu

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.gardania.kefu.data.Api
import com.gardania.kefu.stubs.KefuServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private lateinit var server: KefuServer
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    /**
     * startServer must run before Api.loadServer, because it publishes the new server's address in
     * the kefu.server setting that the app reads.
     */
    @Before fun setUp() { server = startServer(); Api.loadServer(ctx) }
    @After fun tearDown() { server.close() }

    @Test fun loginListSend() = runBlocking {
        Api.login(ctx, null, "boss@kefu.test", "123456")
        assertTrue(Api.loggedIn(ctx))
        assertEquals("老板", Api.userName(ctx))
        val c = Api.conversations(ctx).first()
        Api.sendText(ctx, c.id, "报价 99 元")
        assertEquals("报价 99 元", Api.messages(ctx, c.id).last().body)
    }

    @Test fun wrongPasswordIsRefusedWithServerText() = runBlocking {
        val e = runCatching { Api.login(ctx, null, "boss@kefu.test", "bad") }.exceptionOrNull()
        assertEquals("账号或密码错误", e?.message)
        assertFalse(Api.loggedIn(ctx))
    }

    /**
     * A session token the server does not know must make the next request fail with ApiException
     * code 401, and it must also clear the stored login.
     */
    @Test fun expiredSessionLogsOut() = runBlocking {
        Api.saveSession(ctx, "stale", "x")
        val e = runCatching { Api.team(ctx) }.exceptionOrNull() as Api.ApiException
        assertEquals(401, e.code)
        assertFalse(Api.loggedIn(ctx))
    }
}
