/*
 * Starts up the app's main process. onCreate runs only when the process name equals the package
 * name: it initializes MMKV with libraries loaded through ReLinker, then calls initComponents once
 * a device fingerprint is stored, fetching and saving one asynchronously first if none is stored.
 * initComponents creates the shared video cache proxy, replaces URL settings with saved values,
 * configures the video player, starts the download service, and sets global defaults for refresh
 * headers, load-more views and LiveEventBus. The companion object holds process-wide state that is
 * not persisted: the event ViewModel, the proxy, an open flag and a per-movie auto-unlock map.
 */
package com.mivenia.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.DownloadService
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.danikula.videocache.HttpProxyCacheServer
import com.mivenia.app.dkplayer.exo.ExoMediaPlayerFactory
import com.mivenia.app.downoadvideo.MyDownloadService
import com.mivenia.app.utils.config.CODE_LOGIN_ULR
import com.mivenia.app.utils.config.HELP_URL
import com.mivenia.app.utils.config.POINTS_MALL_URL
import com.mivenia.app.utils.config.SERVER_URL
import com.mivenia.app.viewmodel.EventViewModel
import com.fingerprintjs.android.fingerprint.Fingerprinter
import com.fingerprintjs.android.fingerprint.FingerprinterFactory
import com.getkeepsafe.relinker.ReLinker
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.BaseApp
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.Constants
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.mmkv.MMKV
import java.io.File
import obfuse.NPStringFog
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager

class  App : BaseApp() {

    @SuppressLint("NewApi")
    @OptIn(UnstableApi::class)
    private fun initComponents() {
        // Called first so that App.proxy holds the cache server before the rest of setup runs.
        getProxy(this)

        // 初始化服务器URL
        MMKVUtil.getString(NPStringFog.decode(""))?.let {
            // A saved non-null value replaces the default; when nothing is saved, the default
            // stays in place, and the three blocks below follow the same rule.
            SERVER_URL = it
        }

        // 初始化码登录URL
        MMKVUtil.getString(NPStringFog.decode(""))?.let {
            CODE_LOGIN_ULR = it
        }

        // 初始化帮助URL
        MMKVUtil.getString(NPStringFog.decode(""))?.let {
            HELP_URL = it
        }

        // 初始化积分商城URL
        MMKVUtil.getString(NPStringFog.decode(""))?.let {
            POINTS_MALL_URL = it
        }

        initVideoConfig()

        // 启动下载服务
        try {
            // 尝试启动服务
            DownloadService.start(this, MyDownloadService::class.java)
        } catch (e: IllegalStateException) {
            // DownloadService.start can throw IllegalStateException when a background service
            // start is not allowed; this fallback starts the service only while the app is in the
            // foreground, so otherwise it stays stopped for this launch.
            try {
                // 仅在应用确实处于前台时，尝试使用 startForegroundService() 启动前台服务。
                if (isAppInForeground(this)) {
                    startForegroundService(Intent(this, MyDownloadService::class.java))
                }
            }catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }

        // 初始化事件ViewModel
        eventViewModelInstance = getAppViewModelProvider()[EventViewModel::class.java]

        // 设置刷新组件
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            createRefreshHeader(context, layout)
        }

        // 设置加载更多视图
        LoadMoreModuleConfig.defLoadMoreView = CustomLoadMoreView()

        // Observers then receive events even when their lifecycle owner is not active.
        LiveEventBus.config().lifecycleObserverAlwaysActive(true)
    }

    /**
     * 初始化视频配置
     */
    private fun initVideoConfig() {
        VideoViewManager.setConfig(
            VideoViewConfig.newBuilder()
                .setPlayerFactory(ExoMediaPlayerFactory.create())
                .setPlayOnMobileNetwork(false)
                .build()
        )
    }

    /**
     * 创建刷新头部
     */
    private fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        // Sets the header's colours: bg_color as the primary colour and white as the accent.
        layout.setPrimaryColorsId(R.color.bg_color, android.R.color.white)
        return MaterialHeader(context)
    }

    companion object {

        lateinit var eventViewModelInstance: EventViewModel

        private  var open = false

        /**
         * Backed by the private open field and held only in memory, so it resets to false in each
         * new process.
         */
        var isOpen: Boolean
            get() = this.open
            set(value) {
                this.open = value
            }



        private var proxyServer : HttpProxyCacheServer? = null
        var proxy : HttpProxyCacheServer?
            get() = proxyServer
            set(value) {
                proxyServer = value
            }


        private var defaultKey = NPStringFog.decode("")
        private var activeKey = defaultKey

        /**
         * 键为电影id，值为是否自动解锁
         */
        private val autoUnlockMap = mutableMapOf<String, Boolean>()

        /**
         * 清空自动解锁
         */
        fun clearAutoUnlock(){
            autoUnlockMap.clear()
        }
        /**
         * 检测是否自动解锁
         */
        fun isAutoUnlock(movieId: String): Boolean{
            LogUtil.d(NPStringFog.decode(""), autoUnlockMap.toJson())
            // A movie id with no entry reads as false, the same as a stored false; isInitUnlockKey
            // tells the two apart.
            return if (autoUnlockMap.containsKey(movieId)) {
                autoUnlockMap[movieId]!!
            }else{
                false
            }
        }

        /**
         * 检测是否已记录该电影的自动解锁状态
         */
        fun isInitUnlockKey(movieId: String): Boolean{
            return autoUnlockMap.containsKey(movieId)
        }
        /**
         * 保存是否自动解锁
         */
        fun saveAutoUnlock(movieId: String, isAuto: Boolean){
            autoUnlockMap[movieId] = isAuto
        }

        // load native so files using relinker
        private fun loadNativeLibrary(app: App, s: String) {
            // Passed to MMKV.initialize as its library loader, so MMKV's native code loads through
            // ReLinker.
            ReLinker.loadLibrary(app, s)
        }

        /**
         * 判断应用是否在前台
         */
        private fun isAppInForeground(context: Context): Boolean {
            // The result is true only if this package's process reports IMPORTANCE_FOREGROUND; a
            // null process list gives false.
            val activityManager = context.getSystemService(ActivityManager::class.java)
            val runningAppProcesses = activityManager.runningAppProcesses

            runningAppProcesses?.forEach { processInfo ->
                if (processInfo.processName == context.packageName && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true
                }
            }

            return false
        }
    }


    /**
     * 自定义加载更多视图
     */
    class CustomLoadMoreView : BaseLoadMoreView() {

        override fun getRootView(parent: ViewGroup): View {
            // The layout must contain all four ids that the getters below look up.
            return LayoutInflater.from(parent.context).inflate(
                R.layout.view_quick_load_more, parent,
                false
            )
        }

        override fun getLoadingView(holder: BaseViewHolder): View {
            return holder.getView(R.id.load_more_loading_view)
        }

        override fun getLoadComplete(holder: BaseViewHolder): View {
            return holder.getView(R.id.load_more_load_complete_view)
        }

        override fun getLoadEndView(holder: BaseViewHolder): View {
            return holder.getView(R.id.load_more_load_end_view)
        }

        override fun getLoadFailView(holder: BaseViewHolder): View {
            return holder.getView(R.id.load_more_load_fail_view)
        }


    }

    @OptIn(UnstableApi::class)
    override fun onCreate() {
        super.onCreate()
        // Get the name of the current process
        val processName = curProcessName
        // Get the package name of the current application
        val packageName = applicationContext.packageName

        // Compare the current process name and package name
        if (packageName == processName) {
            // Reached only in the main process; other processes skip MMKV setup and initComponents
            // entirely.
            Constants.APIVersionCode = 3096
            MMKV.initialize(filesDir.absolutePath + NPStringFog.decode("")) { s: String ->
                loadNativeLibrary(this, s)
            }

            // 只有在fingerPrint存在时才初始化界面
            if (TextUtils.isEmpty(MMKVUtil.getFingerPrint())) {
                // 创建 Fingerprinter 实例
                val fingerprinter = FingerprinterFactory.create(this)
                // 申请一个 FingerprintIdentifier 作为设备唯一标识
                fingerprinter.getFingerprint(Fingerprinter.Version.V_5) { s ->
                    MMKVUtil.setFingerPrint(s)
                    // On a first launch, setup runs later in this callback and not during
                    // onCreate.
                    initComponents()
                }
            } else {
                initComponents()
            }
        }
    }


    override fun onTerminate() {
        super.onTerminate()
    }

    fun getProxy(context: Context): HttpProxyCacheServer {
        // The proxy is created once and reused on later calls; the context argument is not used
        // and the App itself is passed to the builder.
        return proxyServer ?: createProxyServer().also {
            proxyServer = it
        }
    }

    private fun createProxyServer(): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(this).cacheDirectory(File(this.cacheDir, NPStringFog.decode("")))
            .maxCacheSize(512L * 1024 * 1024).maxCacheFilesCount(30).build()
    }

    val curProcessName: String?
        get() {
            val pid = android.os.Process.myPid()
            val activityManager: ActivityManager = getSystemService(ActivityManager::class.java)
            // The list is searched for this process's pid; with no match the getter returns null,
            // which never equals the package name, so onCreate does no setup.
            for (processInfo in activityManager.runningAppProcesses) {
                if (processInfo.pid == pid) {
                    return processInfo.processName
                }
            }
            return null
        }
}
