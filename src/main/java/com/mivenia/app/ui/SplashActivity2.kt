/*
 * Runs the launch screen. It picks a configuration route from cached route data and asks
 * UserViewModel for the server URLs, and on success it rebuilds the API client and requests server
 * time. From there requestAppData loads login, config, advert, tip, ranking, notice and
 * recommendation data. Once recommendation data is available and the screen is resumed, a skip
 * countdown runs and ends in goToMain, which opens MainActivity2. A failed URL lookup turns the
 * route indicator red and offers a route switch dialog. onPause cancels the running jobs and stops
 * the video, and onResume starts checkUrl and the video again.
 */
package com.mivenia.app.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivitySplash2Binding
import com.mivenia.app.model.UrlBean
import com.mivenia.app.network.Api
import com.mivenia.app.network.NetworkApi
import com.mivenia.app.network.api
import com.mivenia.app.router.Router
import com.mivenia.app.ui.router.RouterSwitchActivity
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.utils.config.*
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.HomeViewModel
import com.mivenia.app.viewmodel.InitialViewModel
import com.mivenia.app.viewmodel.UserViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.Constants
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import obfuse.NPStringFog

/**
 * The UserViewModel and binding types come from BaseVMActivity, and mBinding is assigned in
 * getRootLayout.
 */
class SplashActivity2 : BaseVMActivity<UserViewModel, ActivitySplash2Binding>() {
    /**
     * Filled by getUrl in checkUrl. When its mainUrl or helpUrl is non-empty, it overwrites
     * SERVER_URL or HELP_URL.
     */
    var urlResult: UrlBean? = null
    var currentDomain: String? = null
    /**
     * Assigned in checkUrl before any read. first is the label shown for the route, and second is
     * the candidate config URL.
     */
    lateinit var routeList: Pair<String, String>
    private var checkUrlJob: Job? = null
    private var skipAdJob: Job? = null
    /**
     * True from onResume until onPause. When false, the countdown loop stops and loadRecommendData
     * does not start a countdown from cache.
     */
    private var resumed = false
    /**
     * Lets the serverTimeResult observer call requestAppData only once per resume. onResume sets
     * it back to true.
     */
    private var pendingInit = true
    private var routeDialog: AlertDialog? = null
    private lateinit var userViewModel: UserViewModel
    private lateinit var homeViewModel: HomeViewModel
    private var startTime = 0L
    private var logoVideo: VideoView? = null
    /**
     * Bound to the main looper. goToMain removes its what=0 messages and onDestroy removes
     * everything queued on it.
     */
    val handler = Handler(Looper.getMainLooper())
    private val initialViewModel: InitialViewModel by viewModels()
    /**
     * Countdown length in seconds, 3 until the appConfigData observer replaces it with
     * start_countdown.
     */
    var skipTimeValue = 3
    /**
     * Passed to MainActivity2. Each of the three observers sets it to false, and the
     * requestAppConfig error callback sets it to true when cached config is used instead.
     */
    private var awaitingConfig = true

    private fun showErrorState(e: String) {
        try {
            // The indicator is recoloured on Dispatchers.Main because it touches views. The server
            // click listener is bound again after the dialog is opened.
            lifecycleScope.launch(Dispatchers.Main) {
                // 将路由状态显示为红色
                mBinding.serverTxt.setTextColor(resources.getColor(R.color.red))
                mBinding.serverImg.setBackgroundResource(R.drawable.red_router_status)
                mBinding.serverly.setBackgroundResource(R.drawable.red_router_status_background)
                showRouteSwitchDialog()
                mBinding.serverly.setOnClickListener(::onServerClick)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the cached recommendation list when it has entries and starts the countdown only if the
     * screen is resumed. Otherwise it requests the list, and the countdown is started by the
     * mRecommendData observer. A failed request shows a toast and the exit dialog.
     */
    private fun loadRecommendData() {
        val cacheRamd = CacheUtil.getHomeRecommdCache()
        if (cacheRamd != null && cacheRamd.data.isNotEmpty()) {
            AppConfigModel.recommendData = cacheRamd.data
            if (resumed) {
                startSkipCountdown()
            }
        } else {
            Log.d(NPStringFog.decode(""), "")
            homeViewModel.requestRecommend(false, {
                showToast(it.errorMsg)
                showExitDialog()
            })
        }
    }

    /**
     * When logged in, it refreshes the token. Error codes 1001, 1003 and 2000 to 2002 log the user
     * out by clearing the stored credentials, signalling loginChange false and blanking the
     * current user id, and other codes are ignored.
     */
    fun requestAppData() {
        //1.如果登录了,直接获取token信息
        val isLogin = MMKVUtil.isLogin()
        if (isLogin) {
            userViewModel.requestToekn({
                when (it.errCode) {
                    1001, 1003, in 2000..2002 -> {
                        //退出登录
                        MMKVUtil.setIsLogin(false)
                        MMKVUtil.setToken(NPStringFog.decode(""))
                        MMKVUtil.setRefreshToken(NPStringFog.decode(""))
                        MMKVUtil.setAvatar(NPStringFog.decode(""))
                        MMKVUtil.setNickname(NPStringFog.decode(""))
                        MMKVUtil.setUid(NPStringFog.decode(""))
                        App.eventViewModelInstance.loginChange.value = false
                        AppConfigModel.currentUserId = NPStringFog.decode("")
                    }

                    else -> {
                    }
                }
            })
            //请求用户信息
            initialViewModel.requestUserInfoData()
        }
        //2.判断是否有缓存
        val configCacheData = CacheUtil.getAppConfigCache()
        val advertCache = CacheUtil.getAdvertCache()

        // The error callback falls back to whatever advert data is cached.
        initialViewModel.requestAdvertConfig({
            Log.d(NPStringFog.decode(""), it.errorMsg)
            val advertData = CacheUtil.getAdvertCache()
            if (advertData != null && advertData.data != null) {
                AppConfigModel.advertData = advertData.data
            }
        })
        // With both config and advert caches present, the cached adverts are used at once and the
        // config refresh falls back to the cached config on error. Without them, config and
        // adverts are requested with no fallback, and a failed recommendation request shows the
        // exit dialog because nothing cached can replace it.
        if (configCacheData?.data != null && advertCache != null) {
            AppConfigModel.advertData = advertCache.data
            initialViewModel.requestAppConfig({
                val appConfigData = CacheUtil.getAppConfigCache()
                if (appConfigData?.data != null) {
                    AppConfigModel.appConfig = appConfigData.data
                    awaitingConfig = true
                    loadRecommendData()
                } else {
                    it.printStackTrace()
                    showToast(it.errorMsg)
                    showExitDialog()
                }
            })
            loadRecommendData()
            initialViewModel.requestAdvertConfig({
                Log.d(NPStringFog.decode(""), it.errorMsg)
                val advertData = CacheUtil.getAdvertCache()
                if (advertData != null && advertData.data != null) {
                    AppConfigModel.advertData = advertData.data
                }
            })
        } else {
            initialViewModel.requestAppConfig({})
            initialViewModel.requestAdvertConfig({})
            homeViewModel.requestRecommend(
                showLoading = false, error = {
                    showExitDialog()
                }
            )
        }
        // These three requests run on both branches.
        initialViewModel.requestTipListData()
        initialViewModel.requestSearchRankingData()
        homeViewModel.requestNotice()
    }

    /**
     * Stores boot-relative time as the local base and resets the stored server time to 0. toInt
     * keeps elapsedRealtime exact only below 2,147,483,647 ms, about 24.8 days of uptime.
     */
    private fun saveTimeBase() {
        val base = SystemClock.elapsedRealtime().toInt()
        MMKVUtil.putInt(Constants.KEY_LOCALTIMEBASE, base)
        MMKVUtil.putInt(Constants.KEY_SERVERTIME, 0)
    }

    private fun onSkipClick(view: View) {
        goToMain()
    }

    private fun onServerClick(view: View) {
        openRouterSwitch()
    }

    /**
     * With skipTimeValue 3, it shows 3, 2 and 1 for a second each, then hides the button and calls
     * goToMain. If the screen is paused during a delay, the loop ends without navigating.
     */
    private fun startSkipCountdown() {
        skipAdJob = lifecycleScope.launch {
            var remaining = skipTimeValue
            while (true) {
                if (mBinding.skipad.visibility == View.INVISIBLE) {
                    mBinding.skipad.visibility = View.VISIBLE
                }
                // Checked before the number is shown, so a countdown of 0 navigates immediately.
                if (remaining == 0) {
                    mBinding.skipad.visibility = View.INVISIBLE
                    goToMain()
                    break
                }
                mBinding.skiptime.text = remaining.toString()
                delay(1000)
                if (!resumed) break
                if (remaining > 0) {
                    remaining--
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so its only button, which finishes the activity, is the only
     * way out.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(this).setIcon(R.drawable.ic_logo)
            .setPositiveButton(NPStringFog.decode("")) { dialogInterface, which ->
                dialogInterface?.dismiss()
                if (!isFinishing) {
                    finish()
                }
            }.setMessage(NPStringFog.decode(""))
            .setCancelable(false).create().show()
    }

    /**
     * Each call builds a new dialog and stores it in routeDialog, so later dismiss calls reach
     * only the newest one.
     */
    fun showRouteSwitchDialog() {
        val builder = AlertDialog.Builder(this, R.style.dialog).create()
        routeDialog = builder
        val inflate = View.inflate(this, R.layout.route_switch_dialog, null)
        val routeA = inflate.findViewById<TextView>(R.id.btnA)
        val routeB = inflate.findViewById<TextView>(R.id.btnB)

        routeA.setOnClickListener(::onRouteAClick)
        routeB.setOnClickListener(::onRouteBClick)
        routeDialog?.show()
        // The custom layout is set on the dialog window after show().
        routeDialog?.window?.setContentView(inflate)
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the dialog bring up the soft keyboard.
        routeDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // This sets the dim amount on the activity's own window, not on the dialog.
        window.setDimAmount(0f)
    }

    /**
     * Route A only closes the dialog. Route B also opens RouterSwitchActivity.
     */
    private fun onRouteAClick(view: View) {
        runOnUiThread {
            dismissRouteDialog()
        }
    }

    private fun dismissRouteDialog() {
        routeDialog?.dismiss()
    }

    private fun onRouteBClick(view: View) {
        openRouterSwitch()
        runOnUiThread {
            dismissRouteDialog()
        }
    }

    private fun goToMain() {
        handler.removeMessages(0)
        // finish() follows so that Back from the main screen does not return here.
        MainActivity2.startActivity(this, awaitingConfig)
        finish()
    }

    fun openRouterSwitch() {
        RouterSwitchActivity.startActivity(this, 0)
    }

    private fun checkUrl() {
        // The router data is refreshed before the route list is read, so routeList reflects the
        // current cache.
        CacheUtil.setRouterData()
        routeList = CacheUtil.getRouteList()
        LogUtil.d(NPStringFog.decode(""), routeList.toString())
        checkUrlJob = lifecycleScope.launch {
            try {
                val currentServerUrl = routeList.second
                runOnUiThread {
                    routeDialog?.dismiss()
                }
                IS_TESTING = currentServerUrl.isTesting()

                // A cached URL not listed in STANDBY_CONFIGURL is replaced by the first standby
                // URL.
                if (!STANDBY_CONFIGURL.contains(currentServerUrl)) {
                    CONFIG_URL = STANDBY_CONFIGURL[0]
                } else CONFIG_URL = currentServerUrl

                val subUrl = CONFIG_URL.substringBeforeLast(NPStringFog.decode("")) + ""

                // Called inside the coroutine, so any exception it throws reaches the catch blocks
                // below.
                urlResult = userViewModel.getUrl(subUrl, CONFIG_URL)
                LogUtil.d(NPStringFog.decode(""), urlResult.toJson())
                // On success the indicator turns green and shows the route label, or a fixed name
                // when the label is empty.
                lifecycleScope.launch(Dispatchers.Main) {
                    mBinding.serverTxt.setTextColor(resources.getColor(R.color.white))
                    val first: String = routeList.first
                    val name = first.ifEmpty { NPStringFog.decode("") }

                    mBinding.serverTxt.text = name
                    mBinding.serverImg.setBackgroundResource(R.drawable.green_router_status)
                    mBinding.serverly.setBackgroundResource(R.drawable.shape_r27_4c000000)
                }

                // A non-empty mainUrl becomes SERVER_URL, the api client is rebuilt against it,
                // and the URL is persisted.
                if (!urlResult?.mainUrl.isNullOrEmpty()) {
                    urlResult?.let {
                        SERVER_URL = it.mainUrl
                    }
                    LogUtil.d(NPStringFog.decode(""), SERVER_URL)
                    if (SERVER_URL.isEmpty()) {
                        return@launch
                    }
                    api = NetworkApi.INSTANCE.getApi(Api::class.java, SERVER_URL)
                    urlResult?.let {
                        MMKVUtil.putString(NPStringFog.decode(""), it.mainUrl)
                    }
                }
                if (!urlResult?.helpUrl.isNullOrEmpty()) {
                    urlResult?.let {
                        HELP_URL = it.helpUrl
                    }
                    MMKVUtil.putString(NPStringFog.decode(""), HELP_URL)
                }
                Log.e(NPStringFog.decode(""), NPStringFog.decode("") + CHATROOM_WS)
                saveTimeBase()
                LogUtil.d(NPStringFog.decode(""), SERVER_URL)
                // The lambda given to requestServerTime calls requestAppData. The serverTimeResult
                // observer is the other path into it.
                if (SERVER_URL.isNotEmpty()) {
                    initialViewModel.requestServerTime({
                        requestAppData();
                    })
                }

            } catch (e: UnknownHostException) {
                showToast(NPStringFog.decode(""))
                saveTimeBase()
                initialViewModel.requestServerTime({
                    requestAppData();
                })
            } catch (e: Exception) {
                Log.d(NPStringFog.decode(""), e.toJson())
                Log.d(NPStringFog.decode(""), e.stackTraceToString())
                println(NPStringFog.decode("") + e.toJson())
                // Any other failure switches the screen to the red error state.
                reportNetworkError(e)
            }
        }
    }

    private fun reportNetworkError(e: Exception) {
        // The first matching type decides the message, and unlisted exceptions get the final
        // default.
        val err = when (e) {
            is NullPointerException -> NPStringFog.decode("")
            is IllegalArgumentException -> NPStringFog.decode("")
            is IllegalStateException -> NPStringFog.decode("")
            is SocketTimeoutException -> NPStringFog.decode("")
            is SSLHandshakeException -> NPStringFog.decode("")
            is ProtocolException -> NPStringFog.decode("")
            else -> NPStringFog.decode("")
        }
        showErrorState(err)
    }

    private fun playLogoVideo() {
        logoVideo = mBinding.logoview
        // The video URI is built around packageName, so it points into this app's own package.
        val path = NPStringFog.decode("") + packageName + NPStringFog.decode("")
        logoVideo?.setVideoURI(Uri.parse(path))
        logoVideo?.start()
        // The splash advert is shown one second after playback starts, posted on the video view.
        logoVideo?.postDelayed({
            showSplashAd(this)
        }, 1000)
    }

    private fun showSplashAd(activity: SplashActivity2) {
        val adSrc = MMKVUtil.getString(Constants.KEY_SPLASHIMG)
        // The advert and its click handler are set up only when a splash image source is stored.
        if (!TextUtils.isEmpty(adSrc)) {
            activity.mBinding.ad.visibility = View.VISIBLE
            activity.mBinding.logoview.visibility = View.VISIBLE
            GlideUtil.loadAdvertOval(
                activity.applicationContext, activity.mBinding.ad, adSrc, 0, false
            )
            activity.mBinding.ad.setOnClickListener(::onSplashAdClick)
        }
    }

    private fun onSplashAdClick(view: View) {
        val url = MMKVUtil.getString(Constants.KEY_SPLASHURL)
        // A stored splash URL opens in the browser. Otherwise only the config is looked up.
        if (!url.isNullOrEmpty()) {
            Router.openBrowser(this, url)
        } else {
            val config = if (AppConfigModel.isAppConfigInitSuccess()) {
                AppConfigModel.appConfig
            } else {
                null
            }
            if (config?.about?.isEmpty() == true) {
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        initialViewModel.serverTimeResult.observe(this) {
            awaitingConfig = false
            // Flipping pendingInit to false stops later results from calling requestAppData again
            // until onResume resets it.
            if (pendingInit) {
                requestAppData()
                pendingInit = !pendingInit
            }
        }
        initialViewModel.appConfigData.observe(this) {
            awaitingConfig = false
            skipTimeValue = it.start_countdown
        }
        userViewModel.tokenResult.observe(this) {
            awaitingConfig = false
            // A null token result throws here.
            MMKVUtil.setToken(it!!.access_token)
            MMKVUtil.setRefreshToken(it.refresh_token)

        }
        homeViewModel.mRecommendData.observe(this) {
            if (it != null) {
                AppConfigModel.recommendData = it
                // Each non-null result starts a countdown.
                startSkipCountdown()
            }
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivitySplash2Binding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        ImmersionBar.with(this).transparentStatusBar().init()
        playLogoVideo()
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both view models are assigned before super.onCreate, so they are ready before the base
        // class setup runs.
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        userViewModel = ViewModelProvider(this)[UserViewModel::class.java]
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        val width = UIUtil.getScreenWidth(this)
        val height = UIUtil.getScreenHeight(this)
        MMKVUtil.putInt(Constants.KEY_SCREENWIDTH, width)
        MMKVUtil.putInt(Constants.KEY_SCREENHEIGHT, height)
        BaseApp.screenWidth = width

        // On first launch the first-run flag is cleared and a child flag is stored as false.
        if (MMKVUtil.isFirst()) {
            MMKVUtil.setFirst(false)
            MMKVUtil.putChildBoolean(NPStringFog.decode(""), false)
        }
        MMKVUtil.setIsReload(false)
        CacheUtil.setRouterData()
        // onResume calls checkUrl again, so a fresh start runs it twice.
        checkUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Cancelling the URL check and the countdown here is why onResume has to restart the flow.
        checkUrlJob?.cancel()
        skipAdJob?.cancel()
        logoVideo?.stopPlayback()
        routeDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        routeDialog?.dismiss()
        resumed = true
        // Resetting pendingInit lets the next serverTimeResult trigger requestAppData again.
        pendingInit = true
        // The skip button stays hidden until a new countdown makes it visible.
        mBinding.skipad.visibility = View.INVISIBLE
        if (resumed) {
            checkUrl()
        }
        // The video is restarted only if it is not already playing.
        if (logoVideo?.isPlaying != true) {
            playLogoVideo()
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.skipad.setOnClickListener(::onSkipClick)
        // The same server click is bound again in showErrorState after an error.
        mBinding.serverly.setOnClickListener(::onServerClick)
    }
}
