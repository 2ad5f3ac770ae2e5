/*
 * Runs the splash screen: it plays a bundled logo video, shows a cached ad image, and checks the
 * selected route's config URL to choose the server and help URLs. It then loads login state, app
 * config, adverts and home recommendations before a three-second skip countdown. Each onResume
 * starts checkUrl. On success, checkUrl saves a local time base and requests server time, and both
 * the server-time observer and its callback lead to requestAppData, which fills AppConfigModel
 * from cache or network. Failures turn the route indicator red and offer the route switch screen,
 * and onPause cancels both jobs and stops the video.
 */
package com.mivenia.app.ui.splash

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.SplashScreenLayoutBinding
import com.mivenia.app.model.UrlBean
import com.mivenia.app.network.Api
import com.mivenia.app.network.NetworkApi
import com.mivenia.app.network.api
import com.mivenia.app.router.Router
import com.mivenia.app.ui.router.RouterSwitchActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.utils.config.CHATROOM_WS
import com.mivenia.app.utils.config.CONFIG_URL
import com.mivenia.app.utils.config.HELP_URL
import com.mivenia.app.utils.config.IS_TESTING
import com.mivenia.app.utils.config.SERVER_URL
import com.mivenia.app.utils.config.isTesting
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.HomeViewModel
import com.mivenia.app.viewmodel.InitialViewModel
import com.mivenia.app.viewmodel.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.Constants
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obfuse.NPStringFog

/**
 * Hosts the splash flow on top of BaseFragment, using a UserViewModel type parameter and the
 * generated layout binding.
 */
class SplashScreenFragment :
    BaseFragment<UserViewModel, SplashScreenLayoutBinding>() {

    /**
     * Fragment-scoped model that supplies server time, app config, adverts, user info and tip and
     * search data.
     */
    private val initialModel by viewModels<InitialViewModel>()

    /**
     * Assigned in onCreate, so any code that touches homeModel or userModel must run after
     * onCreate.
     */
    private lateinit var homeModel: HomeViewModel
    private lateinit var userModel: UserViewModel
    /**
     * first is the route label shown in serverTxt, with a fallback when it is empty; second is the
     * config URL that checkUrl queries.
     */
    private lateinit var routeList: Pair<String, String>

    /**
     * Ensures the serverTimeResult observer triggers requestAppData only on its first emission.
     */
    private var firstLoad = true
    /**
     * Kept so onPause can cancel an in-flight URL check or countdown.
     */
    private var checkUrlJob: Job? = null
    private var skipAdJob: Job? = null
    /**
     * True between onResume and onPause; requestAppData uses it to decide whether to start the
     * countdown straight from cache.
     */
    private var isActive = false
    private var logoView: VideoView? = null
    var urlResult: UrlBean? = null
    var currentDomain:String? = null

    /**
     * Relies on userModel and homeModel already being assigned in onCreate.
     */
    override fun createObserver() {
        super.createObserver()
        initialModel.serverTimeResult.observe(this) {
            if (firstLoad) {
                requestAppData()
                // Flipping to false means later server-time emissions, such as a second checkUrl
                // after resume, do not reload app data.
                firstLoad = !firstLoad
            }
        }
        userModel.tokenResult.observe(this) {
            // The `!!` makes a null token result throw instead of storing nothing.
            MMKVUtil.setToken(it!!.access_token)
            MMKVUtil.setRefreshToken(it.refresh_token)
        }
        // Network recommendations land here when no cache was used; they are published to
        // AppConfigModel and start the countdown.
        homeModel.mRecommendData.observe(this) {
            it?.let {
                AppConfigModel.recommendData = it
                startSkipAdCountdown()
            }
        }
    }

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater and without attaching to the container,
        // so the passed-in inflater is not used.
        mBinding = SplashScreenLayoutBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        ImmersionBar.with(this).transparentStatusBar().init()
        playLogoVideo()
    }

    override fun lazyLoadData() {

    }

    /**
     * Screen size is stored in MMKV and BaseApp for other screens, and CacheUtil.setRouterData
     * runs here, before onResume's checkUrl reads CacheUtil.getRouteList().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeModel = ViewModelProvider(this)[HomeViewModel::class.java]
        userModel = ViewModelProvider(this)[UserViewModel::class.java]
        val screenWidth = UIUtil.getScreenWidth(requireContext())
        val screenHeight = UIUtil.getScreenHeight(requireContext())
        MMKVUtil.putInt(Constants.KEY_SCREENWIDTH, screenWidth)
        MMKVUtil.putInt(Constants.KEY_SCREENHEIGHT, screenHeight)
        BaseApp.screenWidth = screenWidth
        CacheUtil.setRouterData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stops background work while hidden: the countdown loop and the URL check are cancelled and
     * the logo video is released.
     */
    override fun onPause() {
        super.onPause()
        isActive = false
        checkUrlJob?.cancel()
        skipAdJob?.cancel()
        logoView?.stopPlayback()
    }

    /**
     * Every resume, including the return from the route switch screen, hides the skip button,
     * reruns the URL check and restarts the logo video if it is not playing.
     */
    override fun onResume() {
        super.onResume()
        isActive = true
        mBinding.skipad.visibility = View.INVISIBLE
        if (isActive) {
            checkUrl()
        }
        if (logoView?.isPlaying == true) return
        playLogoVideo()
    }

    override fun setListener() {
        super.setListener()
        mBinding.skipad.setOnClickListener {
        }
        // Before any failure, this tap opens the route switch screen; processError later replaces
        // the listener with one that does the same.
        mBinding.serverly.setOnClickListener {
            openRouterSwitch()
        }
    }

    private fun openRouterSwitch() {
        RouterSwitchActivity.startActivity(requireContext(), 0)
    }

    override fun setView() {
        super.setView()
    }

    /**
     * 开始倒计时
     */
    private fun startSkipAdCountdown() {
        // With t starting at 3, the label shows 3, 2 and 1 for one second each; on the fourth pass
        // t is 0, so the button hides and splashLy animates from 0 to minus a quarter of its width
        // over 1000 ms (a width of 1080 gives -270), and the loop exits.
        skipAdJob = lifecycleScope.launch {
            var t = 3
            while (t >= 0) {
                if (mBinding.skipad.visibility == View.INVISIBLE) mBinding.skipad.visibility = View.VISIBLE
                if (t == 0) {
                    mBinding.skipad.visibility = View.INVISIBLE
                    ObjectAnimator.ofFloat(
                        mBinding.splashLy,
                        NPStringFog.decode(""),
                        0f,
                        -(mBinding.splashLy.width / 4).toFloat()
                    )
                        .setDuration(1000).start()
                    break
                }
                withContext(Dispatchers.Main) {
                    mBinding.skiptime.text = t.toString()
                }
                delay(1000)
                // Leaves the loop when the fragment is no longer resumed; cancellation from
                // onPause also ends it at delay().
                if (!isActive) break
                if (t > 0) t--
            }
        }
    }

    /**
     * 显示退出对话框
     */
    private fun showExitDialog() {
        // A non-cancelable dialog whose only button closes the activity; it is shown when the
        // network recommendation request fails.
        val dialog = AlertDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_logo)
            .setPositiveButton(NPStringFog.decode("")) { di: DialogInterface?, _: Int ->
                di?.dismiss()
                // Skips finish() when the activity is already finishing, so it is not called
                // twice.
                if (requireActivity().isFinishing) {
                    return@setPositiveButton
                }
                requireActivity().finish()
            }
            .setMessage(NPStringFog.decode(""))
            .setCancelable(false)
            .create()
        dialog.show()
    }

    private fun showRouteSwitchDialog() {
        // Built with the dialog style and an empty body; the custom route_switch_dialog view is
        // installed after show().
        val dialog = androidx.appcompat.app.AlertDialog.Builder(requireContext(),R.style.dialog).create()
        val routeSwitchDialogView = View.inflate(requireContext(), R.layout.route_switch_dialog, null)
        val btnA = routeSwitchDialogView.findViewById<TextView>(R.id.btnA)
        val btnB = routeSwitchDialogView.findViewById<TextView>(R.id.btnB)
        btnA.setOnClickListener {
            dialog.dismiss()
        }

        btnB.setOnClickListener {
            //开启线路切换界面
            startRouterSwitch()
            dialog.dismiss()
        }

        dialog.show()
        // The content view is set after show() because AlertDialog installs its own content when
        // shown.
        dialog.window?.setContentView(routeSwitchDialogView)
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the input method.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Sets the dim amount on the activity's window, not on the dialog's.
        requireActivity().window.setDimAmount(0f)
    }

    private fun startRouterSwitch(){
        RouterSwitchActivity.startActivity(requireContext(), 0)
    }

    /**
     * 检测域名可用性
     */
    private fun checkUrl() {
        // Reads the route pair each time, so a route chosen in the switch screen takes effect on
        // the next resume.
        routeList = CacheUtil.getRouteList()
        LogUtil.d(NPStringFog.decode(""),routeList.toString())
        checkUrlJob = lifecycleScope.launch {
            try {
                currentDomain = MMKVUtil.getString(NPStringFog.decode(""))
                // The global CONFIG_URL and IS_TESTING are set before the request, so later code
                // such as the notice request in requestAppData sees the selected route.
                CONFIG_URL = routeList.second
                IS_TESTING = CONFIG_URL.isTesting()
                val domain = CONFIG_URL.substringBeforeLast(NPStringFog.decode("")) + ""
                // A null result means no usable URLs were returned, and it is handled like a
                // failure but without a toast.
                val result = userModel.getUrl(domain, CONFIG_URL)
                urlResult = result
                if (result != null) {
                    try {
                        // UI updates are posted to the main dispatcher: white text, a green status
                        // icon and the normal background mark the route as working.
                        lifecycleScope.launch(Dispatchers.Main) {
                            mBinding.serverTxt.setTextColor(resources.getColor(R.color.white))
                            mBinding.serverTxt.text = routeList.first.ifEmpty { NPStringFog.decode("") }
                            mBinding.serverImg.setBackgroundResource(R.drawable.green_router_status)
                            mBinding.serverly.setBackgroundResource(R.drawable.shape_r27_4c000000)
                        }
                        if (result.mainUrl.isNotEmpty()) {
                            SERVER_URL = result.mainUrl
                            // Rebuilds the shared api client against the new server URL so later
                            // requests use it; the URL is also persisted for the next launch.
                            api = NetworkApi.INSTANCE.getApi(Api::class.java, SERVER_URL)
                            MMKVUtil.putString(NPStringFog.decode(""), result.mainUrl)
                        }
                        if (result.helpUrl.isNotEmpty()) {
                            HELP_URL = result.helpUrl
                            MMKVUtil.putString(NPStringFog.decode(""), result.helpUrl)
                        }
                        Log.e(NPStringFog.decode(""), NPStringFog.decode("") + CHATROOM_WS)
                        saveLocalTimeBase()
                        // Requests server time only after the server URL and api client have been
                        // switched.
                        initialModel.requestServerTime {
                            requestAppData()
                        }
                    } catch (e: Exception) {
                        processError(null)
                    }
                } else {
                    processError(null)
                }
                AppConfigModel.initThemeColors()
            } catch (e: Exception) {
                // Rethrows cancellation so that cancelling from onPause is not reported as a route
                // error.
                if (e is CancellationException) throw e
                Log.d(NPStringFog.decode(""), e.stackTraceToString())
                // An unknown host only records the time base, with no toast and no red indicator.
                if (e is UnknownHostException) {
                    saveLocalTimeBase()
                } else {
                    // Maps each exception type to its own toast message, with a catch-all for
                    // other failures.
                    val msg = when (e) {
                        is NullPointerException -> NPStringFog.decode("")
                        is IllegalArgumentException -> NPStringFog.decode("")
                        is IllegalStateException -> NPStringFog.decode("")
                        is SocketTimeoutException -> NPStringFog.decode("")
                        is SSLHandshakeException -> NPStringFog.decode("")
                        is ProtocolException -> NPStringFog.decode("")
                        else -> NPStringFog.decode("")
                    }
                    processError(msg)
                }
            }
        }
    }

    /**
     * msg may be null (for example, an empty result), in which case only the red status and the
     * dialog appear.
     */
    private fun processError(msg: String?) {
        lifecycleScope.launch(Dispatchers.Main) {
            msg?.let { showToast(it) }
            mBinding.serverTxt.setTextColor(resources.getColor(R.color.red))
            mBinding.serverImg.setBackgroundResource(R.drawable.red_router_status)
            mBinding.serverly.setBackgroundResource(R.drawable.red_router_status_background)
            showRouteSwitchDialog()
            // Rebinds the route indicator so that tapping it opens the route switch screen.
            mBinding.serverly.setOnClickListener(){
                //开启线路切换界面
                startRouterSwitch()
            }
        }
    }

    /**
     * 开始播放logo视频
     */
    private fun playLogoVideo() {
        logoView = mBinding.logoview
        // Builds a URI from the app's package name to play a video packaged with the app.
        val uri = NPStringFog.decode("") + requireActivity().packageName + ""
        logoView?.setVideoURI(Uri.parse(uri))
        logoView?.start()
        // The ad is shown one second after playback starts, through the view's message queue.
        logoView?.postDelayed({ loadSplashAd() }, 1000)
    }

    private fun loadSplashAd() {
        // The ad appears only when an image URL was stored earlier; otherwise nothing changes.
        val img = MMKVUtil.getString(Constants.KEY_SPLASHIMG)
        if (!TextUtils.isEmpty(img)) {
            mBinding.ad.visibility = View.VISIBLE
            mBinding.logoview.visibility = View.VISIBLE
            GlideUtil.loadAdvertOval(requireContext(), mBinding.ad, img, 0, false)
            mBinding.ad.setOnClickListener {
                val url = MMKVUtil.getString(Constants.KEY_SPLASHURL)
                // Opens the stored ad link if one exists; otherwise opens the first "about" link,
                // but only when the app config has loaded and that list is non-empty.
                if (url != null && url.isNotEmpty()) {
                    Router.openBrowser(requireContext(), url)
                } else if (AppConfigModel.isAppConfigInitSuccess() && AppConfigModel.appConfig.about.isNotEmpty()) {
                    Router.openBrowser(
                        requireContext(),
                        AppConfigModel.appConfig.about[0].link
                    )
                }
            }
        }
    }

    /**
     * 请求应用数据
     */
    private fun requestAppData() {
        // For a logged-in user, the token is refreshed. Error codes 1001, 1003 and 2000 to 2002
        // wipe the stored login fields and broadcast loginChange=false, and user info is requested
        // regardless.
        if (MMKVUtil.isLogin()) {
            userModel.requestToekn { error ->
                when (error.errCode) {
                    1001, 1003, 2000, 2001, 2002 -> {
                        MMKVUtil.setIsLogin(false)
                        MMKVUtil.setToken(NPStringFog.decode(""))
                        MMKVUtil.setRefreshToken(NPStringFog.decode(""))
                        MMKVUtil.setAvatar(NPStringFog.decode(""))
                        MMKVUtil.setNickname(NPStringFog.decode(""))
                        MMKVUtil.setUid(NPStringFog.decode(""))
                        App.eventViewModelInstance.loginChange.value = false
                        AppConfigModel.currentUserId = NPStringFog.decode("")
                    }
                }
            }
            initialModel.requestUserInfoData()
        }
        val appConfigCache = CacheUtil.getAppConfigCache()
        val advertCache = CacheUtil.getAdvertCache()
        val recommendCache = CacheUtil.getHomeRecommdCache()
        // The cache path is used only when both the app config (with data) and the adverts are
        // cached; otherwise all three are fetched from the network.
        if (appConfigCache?.data != null && advertCache != null) {
            AppConfigModel.appConfig = appConfigCache.data
            AppConfigModel.advertData = advertCache.data
            // recommendCache.data must be non-null here because of the `!!`; an empty cached list
            // does not start the countdown.
            if (recommendCache != null && recommendCache.data!!.isNotEmpty()) {
                AppConfigModel.recommendData = recommendCache.data!!
                if (isActive) startSkipAdCountdown()
            }
        } else {
            initialModel.requestAppConfig()
            initialModel.requestAdvertConfig()
            // A recommendation failure shows the error and the exit dialog, and success arrives
            // through the mRecommendData observer.
            homeModel.requestRecommend(false, {
                showToast(it.errorMsg)
                showExitDialog()
            })
        }
        initialModel.requestTipListData()
        initialModel.requestSearchRankingData()
        // The notice is requested only when CONFIG_URL was identified as a testing route in
        // checkUrl.
        if (IS_TESTING) {
            homeModel.requestNotice()
        }
    }


    /**
     * 保存本地时间基准
     */
    private fun saveLocalTimeBase() {
        // Uses milliseconds since boot as an Int, so after about 24.8 days of uptime (2^31 ms) the
        // value wraps to negative.
        val localTimeBase = SystemClock.elapsedRealtime().toInt()
        MMKVUtil.putInt(Constants.KEY_LOCALTIMEBASE, localTimeBase)
        // Resets the stored server time to 0 alongside the new local base.
        MMKVUtil.putInt(Constants.KEY_SERVERTIME, 0)
    }
}
