package com.mivenia.app.support

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.mivenia.app.App
import com.mivenia.app.network.Api
import com.mivenia.app.network.NetworkApi
import com.mivenia.app.network.api
import com.mivenia.app.ui.MainActivity2
import com.mivenia.app.ui.SplashActivity2
import com.mivenia.app.utils.config.CHATROOM_WS
import com.mivenia.app.utils.config.HELP_URL
import com.mivenia.app.utils.config.POINTS_MALL_URL
import com.mivenia.app.utils.config.SERVER_URL
import com.mivenia.app.utils.config.SHORT_URL
import com.mivenia.app.utils.config.STANDBY_CONFIGURL
import com.mivenia.standin.StandInServer
import com.sylatro.library.ext.Ktx
import com.sylatro.library.util.MMKVUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.player.BaseVideoView
import java.io.File
import java.time.Duration

/**
 * Drives the app under Robolectric the way a user does, against the stand-in server:
 * points the app's own settings at the server, waits for the app's background work, follows the
 * activities it starts, reads what a screen shows and taps views by id name or text.
 */
object AppDriver {

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** Starts a fresh stand-in server and points the app's settings at it: its three built-in config
     *  routes, the API server URL, and the other service URLs. */
    fun startServer(server: StandInServer = StandInServer()): StandInServer {
        // a device creates the manifest's content providers when the app starts; Robolectric leaves that to the test
        Robolectric.setupContentProvider(Ktx::class.java)
        // the screens an earlier test left open close, as the system closes them
        shown.values.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        shown.clear()
        server.start()
        this.server = server
        STANDBY_CONFIGURL.indices.forEach { STANDBY_CONFIGURL[it] = server.configUrl }
        SERVER_URL = server.baseUrl
        HELP_URL = server.baseUrl + "web/help.html"
        POINTS_MALL_URL = server.baseUrl + "web/mall.html"
        SHORT_URL = server.baseUrl
        CHATROOM_WS = server.chat.url
        api = NetworkApi.INSTANCE.getApi(Api::class.java, SERVER_URL)
        return server
    }

    /** Boots the app from its launcher against [server] and follows the splash's countdown into MainActivity2. */
    fun main(server: StandInServer): MainActivity2 {
        launch(SplashActivity2::class.java)
        waitUntil(30_000, "the main screen from ${server.baseUrl}") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity2::class.java.name
        }
        return follow(MainActivity2::class.java)
    }

    /** Runs the main looper until [done] holds (background work posts back to it), or fails after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 15_000, what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Lets pending work run for a while (network answers, delayed posts). */
    fun settle(ms: Long = 500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The screens launched here, oldest first, so that Back can resume the one under a finished screen. */
    private val shown = LinkedHashMap<Activity, ActivityController<out Activity>>()

    fun <A : Activity> launch(type: Class<A>, intent: Intent = Intent(app, type)): A =
        Robolectric.buildActivity(type, intent).setup().let { c -> c.get().also { shown[it] = c } }

    private var server: StandInServer? = null

    /** Opens a screen the app started; the server's answers wait until its first frame is drawn, as on a device. */
    private fun open(intent: Intent): Activity {
        server?.held = true
        try {
            @Suppress("UNCHECKED_CAST")
            return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        } finally {
            server?.held = false
        }
    }

    /** Presses Back (unless the screen finished by itself); when the screen finishes, the screen under it resumes (as
     *  the system resumes it) and is returned. */
    fun back(activity: Activity): Activity {
        if (!activity.isFinishing) activity.onBackPressed()
        settle(300)
        if (!activity.isFinishing) return activity
        shown.remove(activity)?.pause()?.stop()?.destroy()
        val under = shown.keys.lastOrNull { !it.isFinishing && it.application === app } ?: return activity
        shown.getValue(under).pause().resume()
        settle(300)
        return under
    }

    /** The next activity the app started (from any activity), launched as the system would. */
    fun nextStarted(): Activity? {
        return shadowOf(app).nextStartedActivity?.let(::open)
    }

    /** Waits for the app to start an activity of [type] and launches it. */
    fun <A : Activity> follow(type: Class<A>, timeoutMs: Long = 15_000): A {
        var found: Activity? = null
        waitUntil(timeoutMs, "start of ${type.simpleName}") {
            while (found == null) {
                val next = shadowOf(app).nextStartedActivity ?: break
                if (next.component?.className == type.name) found = open(next)
            }
            found != null
        }
        return type.cast(found)!!
    }

    /** The texts of the visible TextViews, top to bottom. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun texts(activity: Activity): List<String> = windows(activity).flatMap { texts(it) }

    /** The windows of [activity], topmost first: its dialogs and popups over its own window. */
    fun windows(activity: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        fun owner(v: View): Any? { var c = v.context; while (c is ContextWrapper && c !is Activity) c = c.baseContext; return c }
        return roots.filterIsInstance<View>().filter { it.isAttachedToWindow && owner(it) === activity }.reversed()
            .plus(activity.window.decorView).distinct()
    }

    /** Finds a visible view by id name (id:name) or by its text (text:Label, or plain Label). */
    fun find(root: View, target: String): View? {
        val idName = target.removePrefix("id:").takeIf { target.startsWith("id:") }
        val text = target.removePrefix("text:")
        fun walk(v: View): View? {
            if (v.visibility != View.VISIBLE) return null
            val hit = if (idName != null) v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == idName
            else v is TextView && v.text.toString() == text
            if (hit) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        return walk(root)
    }

    /** The dialogs shown over the activity (sheets, popups), bottom to top. */
    fun dialogs(activity: Activity) = ShadowDialog.getShownDialogs().filter { it.isShowing && (it.ownerActivity ?: activity) == activity }

    /** Taps the view (in a dialog or popup over the screen, or the screen); clicks go to the view or, for a text inside a
     *  row, to the nearest clickable parent. `id:name=text` types the text into that field instead; target#N taps the
     *  N-th (from 0) clickable view inside the target (tabs whose titles are hidden). */
    fun tap(activity: Activity, target: String): Boolean {
        val n = target.substringAfterLast('#', "").toIntOrNull()
        val name = if (n == null) target.substringBefore('=') else target.substringBeforeLast('#')
        var v = windows(activity).firstNotNullOfOrNull { find(it, name) } ?: return false
        fun clickables(v: View): List<View> = listOfNotNull(v.takeIf { it.hasOnClickListeners() }) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { clickables(v.getChildAt(it)) } else emptyList()
        if (n != null) v = clickables(v).getOrNull(n) ?: return false
        if (target.startsWith("id:") && '=' in target) {
            (v as TextView).text = target.substringAfter('=')
            return true
        }
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        settle(300)
        return true
    }

    /** A user signed in on an earlier run: the app keeps the session (MMKV) and [server] still has it. */
    fun keepSession(server: StandInServer) {
        val id = server.state.getAsJsonArray("users")[0].asJsonObject["id"].asInt
        MMKVUtil.setIsLogin(true)
        MMKVUtil.setUserId(id.toString())
        server.state.addProperty("session", id)
    }

    /** The mine tab of [server]'s user, who signed in on an earlier run (the app keeps the token, the server the session). */
    fun mineTab(server: StandInServer): Activity {
        server.state.addProperty("session", 1)
        MMKVUtil.setToken("kept-token")
        MMKVUtil.setIsLogin(true)
        return main(server).also { tap(it, "id:tabMine") }
    }

    /** Drags a finger up the screen, as to page on to the next item, and lets the list settle. */
    fun swipeUp(activity: Activity) {
        val root = activity.window.decorView
        drag(root) { k -> root.width / 2f to root.height * (0.75f - k * 0.08f) }
    }

    /** Drags a finger from right to left across [pager], as to turn to its next page, and lets it settle. */
    fun swipeLeft(pager: View) = drag(pager) { k -> pager.width * (0.9f - k * 0.12f) to pager.height / 2f }

    /** A finger down, moving and up again on [target], at the point [at] gives for each of the steps 0 to 6. */
    private fun drag(target: View, at: (Int) -> Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        (0..6).forEach { k ->
            val action = when (k) { 0 -> MotionEvent.ACTION_DOWN; 6 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val (x, y) = at(k)
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Shows the screen's video controls, as a confirmed tap on the picture does (the confirmation waits longer than a
     *  1 s stand-in episode lasts here: Robolectric's audio ends as soon as it is written). */
    fun showControls(activity: Activity) {
        fun walk(v: View): Unit = if (v is BaseVideoController) v.show() else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } else Unit
        walk(activity.window.decorView)
    }

    /** Whether [video] has played since this call (or was playing or done then), as its state listener reports it:
     *  a 1 s stand-in episode can start and end between two looks at isPlaying. */
    fun playedSince(video: BaseVideoView<*>): () -> Boolean {
        var played = video.currentPlayState in listOf(BaseVideoView.STATE_PLAYING, BaseVideoView.STATE_PLAYBACK_COMPLETED)
        video.addOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                if (playState == BaseVideoView.STATE_PLAYING) played = true
            }
        })
        return { played }
    }

    /** Draws the screen into a PNG (Robolectric draws real pixels in NATIVE graphics mode). */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val w = root.width.takeIf { it > 0 } ?: 1080
        val h = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // the dialogs and popups over it, bottom to top, dimmed behind, placed by their window's gravity
        for (dv in windows(activity).filter { it !== root }.reversed()) {
            val gravity = (dv.layoutParams as? WindowManager.LayoutParams)?.gravity ?: Gravity.CENTER
            canvas.drawColor(0x66000000)
            canvas.save()
            canvas.translate((w - dv.width) / 2f, when {
                gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM -> (h - dv.height).toFloat()
                gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.TOP -> 0f
                else -> (h - dv.height) / 2f
            })
            dv.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
