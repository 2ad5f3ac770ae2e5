package com.mivenia.app

import android.app.Activity
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.SplashActivity2
import com.sylatro.library.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The start: boots the app from its launcher (SplashActivity2) against the stand-in server, printing what each
 * screen shows and saving a screenshot of it; the start stops where the splash's requests fail (README). The start
 * command (README) runs this with -Dstart.taps="target|target|..." (a view id as id:name, or a text to click), one
 * screen printed per tap.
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

    /** What the request threads throw (OkHttp hands an interceptor's non-I/O failure to the thread's handler). */
    private fun requestFailures(): MutableList<Throwable> {
        val seen = CopyOnWriteArrayList<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen.add(e) }
        return seen
    }

    @Test
    fun startReachesTheServerThenStopsWhereTwoHiddenKeysMeet() {
        val failures = requestFailures()
        val server = AppDriver.startServer()
        var screen: Activity = AppDriver.launch(SplashActivity2::class.java)
        show(0, screen)
        AppDriver.waitUntil(30_000, "the server's time") { "getServerTime" in server.calls }
        AppDriver.settle(5000)
        println("-- requests answered: ${server.calls}")
        failures.forEach { println("-- request stopped: $it at ${it.stackTrace.firstOrNull()}") }
        // the config answer set the API server, which the first request (the server's time) reached
        assertEquals("getServerTime", server.calls.first())
        // the device id, stored under the same hidden (empty) key as the server's time, is then read as that time
        // by every further request's header interceptor, so the splash's data requests never leave the app
        assertTrue(failures.isNotEmpty() && failures.all {
            it is NumberFormatException && it.stackTrace.any { f -> f.className.startsWith(TimeUtils::class.java.name) }
        })
        AppDriver.nextStarted()?.let { screen = it; show(1, it) }
        System.getProperty("start.taps").orEmpty().split('|').filter { it.isNotBlank() }.forEachIndexed { i, target ->
            println("-- tap $target")
            if (!AppDriver.tap(screen, target)) println("   (not on this screen)")
            AppDriver.settle(1000)
            screen = AppDriver.nextStarted() ?: screen
            show(i + 2, screen)
        }
        server.stop()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }
}
