/*
 * The README's start command: runs MainActivity under Robolectric against the stubs/ server (the
 * kefu.server setting points the app at it) and prints and saves what the screen shows to
 * target/start-screen.txt. Excluded from the normal test run.
 */
package com.gardania.kefu

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun start() {
        val server = startServer()
        launchApp()
        rule.waitText("账号")
        val screen = rule.onRoot(useUnmergedTree = true).printToString()
        println(screen)
        File("target/start-screen.txt").writeText(screen)
        server.close()
    }
}
