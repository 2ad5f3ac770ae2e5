package com.mivenia.app

import android.app.Activity
import android.os.Looper
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.MainActivity2
import com.mivenia.app.ui.SplashActivity2
import com.mivenia.standin.film
import com.mivenia.standin.str
import com.mivenia.standin.strings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start: boots the app from its launcher (SplashActivity2) against the stand-in server, lets the splash's
 * countdown run out into MainActivity2, printing what each screen shows and saving a screenshot of it. The start
 * command (README) runs this with -Dstart.taps="target|target|..." (a view id as id:name, or a text to click; id:name=text
 * types into a field; back presses Back), one screen printed per tap.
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
    fun startGoesFromTheSplashToTheHomeTabWithTheServersSections() {
        val server = AppDriver.startServer()
        val splash = AppDriver.launch(SplashActivity2::class.java)
        show(0, splash)
        // the splash's countdown starts once the home list arrives; the clock runs until it starts the main screen
        AppDriver.waitUntil(30_000, "the main screen") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            shadowOf(AppDriver.app).peekNextStartedActivity()?.component?.className == MainActivity2::class.java.name
        }
        assertEquals("getServerTime", server.calls.first())
        assertTrue(splash.isFinishing)
        var screen: Activity = AppDriver.follow(MainActivity2::class.java)
        // the home tab's banner holds the films of the server's banner section (data.json "home", layout "")
        val banner = server.state.getAsJsonArray("home")[0].asJsonObject.strings("films").map { server.film(it)!!.str("name") }
        AppDriver.waitUntil(what = "the home banner") { banner.first() in AppDriver.texts(screen) }
        show(1, screen)
        val start = screen
        if (System.getProperty("start.taps") == null) {
            // each bottom tab opens its page: the explore library and the short videos show the server's films
            AppDriver.tap(start, "id:tabExplore")
            AppDriver.waitUntil(what = "the explore library") { server.film("102")!!.str("name") in AppDriver.texts(start) }
            AppDriver.tap(start, "id:tabShort")
            val short = server.state.getAsJsonArray("shortVideos")[0].asJsonObject.str("title")
            AppDriver.waitUntil(what = "the short videos") { short in AppDriver.texts(start) }
            AppDriver.tap(start, "id:tabHome")
            assertTrue(banner.first() in AppDriver.texts(start))
        }
        System.getProperty("start.taps").orEmpty().split('|').filter { it.isNotBlank() }.forEachIndexed { i, target ->
            println("-- tap $target")
            if (target == "back") screen = AppDriver.back(screen)
            else if (!AppDriver.tap(screen, target)) println("   (not on this screen)")
            AppDriver.settle(1000)
            screen = AppDriver.nextStarted() ?: if (screen.isFinishing) AppDriver.back(screen) else screen
            show(i + 2, screen)
        }
        server.stop()
    }
}
