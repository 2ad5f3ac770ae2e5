package com.mivenia.app

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.support.AppDriver
import com.mivenia.app.ui.MainActivity2
import com.mivenia.app.ui.SplashActivity2
import com.mivenia.app.ui.router.RouterSwitchActivity
import com.mivenia.app.utils.config.STANDBY_CONFIGURL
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
import java.net.ServerSocket
import java.time.Duration

/**
 * The start: boots the app from its launcher (SplashActivity2) against the stand-in server, lets the splash's
 * countdown run out into MainActivity2, printing what each screen shows and saving a screenshot of it. The start
 * command (README) runs this with -Dstart.taps="target|target|..." (a view id as id:name or a text to click,
 * id:name=text to type into a field, back, swipe, restart, controls), one screen printed per tap, with the dialogs
 * shown over it.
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
        // besides taps (top dialog first): "back", "swipe" (up the screen), "id:field=text" (typed into a field),
        // "restart" (the main screen closes and the app starts again, keeping what it stored, e.g. the sign-in) and
        // "controls" (a video's, as a tap on it shows them)
        System.getProperty("start.taps").orEmpty().split('|').filter { it.isNotBlank() }.forEachIndexed { i, target ->
            println("-- tap $target")
            val dialogs = AppDriver.dialogs(screen)
            when {
                target == "back" && dialogs.isNotEmpty() -> dialogs.last().onBackPressed()
                target == "back" -> screen = AppDriver.back(screen)
                target == "swipe" -> AppDriver.swipeUp(screen)
                target == "restart" -> { screen.finish(); AppDriver.back(screen); screen = AppDriver.main(server) }
                target == "controls" -> AppDriver.showControls(screen)
                !AppDriver.tap(screen, target) -> println("   (not on this screen)")
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the app's delayed posts, e.g. search history
            AppDriver.settle(1500)
            screen = AppDriver.nextStarted() ?: if (screen.isFinishing) AppDriver.back(screen) else screen
            show(i + 2, screen)
        }
        server.stop()
    }

    /** The route badge on the splash opens the route list, which holds every route and marks one that can't be reached. */
    @Test
    fun theRouteBadgeOpensTheRouteList() {
        val server = AppDriver.startServer()
        val dead = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/config/a" }
        STANDBY_CONFIGURL[2] = dead
        val splash = AppDriver.launch(SplashActivity2::class.java)
        AppDriver.tap(splash, "id:serverly")
        val routes = AppDriver.follow(RouterSwitchActivity::class.java)
        show(1, routes)
        assertEquals(STANDBY_CONFIGURL.size, routes.findViewById<RecyclerView>(R.id.routerRv).adapter!!.itemCount)
        // the route that can't be reached is marked with the adapter's failure latency, in red
        val failed = { AppDriver.find(routes.window.decorView, "999") as TextView? }
        AppDriver.waitUntil(what = "the failed route's mark") { failed() != null }
        assertEquals(ContextCompat.getColor(routes, R.color.red), failed()!!.currentTextColor)
        server.stop()
    }
}
