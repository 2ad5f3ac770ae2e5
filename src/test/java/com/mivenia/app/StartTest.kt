package com.mivenia.app

import android.app.Activity
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.MainActivity2
import com.mivenia.app.ui.SplashActivity2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: boots the app from its launcher (SplashActivity2) against the stand-in server, through to the main
 * screen, printing what each screen shows and saving a screenshot of it. The start command (README) runs this
 * with -Dstart.taps="target|target|..." (a view id as id:name, or a text to click), one screen printed per tap.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    private val out = File(System.getProperty("start.out") ?: "target/start")

    private fun show(step: Int, activity: Activity) {
        AppDriver.settle(300)
        println("== screen $step: ${activity.javaClass.simpleName}")
        AppDriver.texts(activity).forEach { println("   $it") }
        runCatching { AppDriver.screenshot(activity, File(out, "screen-$step.png")) }
            .onSuccess { println("   (screenshot: ${File(out, "screen-$step.png")})") }
    }

    @Test
    fun startReachesTheMainScreen() {
        val server = AppDriver.startServer()
        val splash = AppDriver.launch(SplashActivity2::class.java)
        show(0, splash)
        var screen: Activity = AppDriver.follow(MainActivity2::class.java, 30_000)
        show(1, screen)
        assertTrue(server.calls.containsAll(listOf("getServerTime", "getAppConfig", "indexList")))
        System.getProperty("start.taps").orEmpty().split('|').filter { it.isNotBlank() }.forEachIndexed { i, target ->
            println("-- tap $target")
            if (!AppDriver.tap(screen, target)) println("   (not on this screen)")
            AppDriver.settle(1000)
            screen = AppDriver.nextStarted() ?: screen
            show(i + 2, screen)
        }
        server.stop()
    }
}
