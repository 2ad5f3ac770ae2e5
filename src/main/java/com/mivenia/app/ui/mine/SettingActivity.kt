/*
 * Presents the settings screen: persisted preferences from MMKVUtil and CacheUtil decide each
 * toggle's on/off icon, and each click handler flips the stored value and then re-reads it through
 * the matching refresh method, so the icon follows storage rather than the tap. The clear-cache
 * row deletes online, file and WebView caches on the main thread and stops unfinished downloads in
 * an IO coroutine. A one-second delayed Handler message then closes the loading dialog and resets
 * the size label. Logout overwrites the stored login fields and pushes changes into
 * App.eventViewModelInstance.
 */
package com.mivenia.app.ui.mine

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivitySettingNewBinding
import com.mivenia.app.downoadvideo.DownloadUtil
import com.mivenia.app.ui.vodownload.Download
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.CleanDataUtils
import com.mivenia.app.videolist.ToastUtils
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.HomeViewModel
import com.mivenia.app.viewmodel.InitialViewModel
import com.gyf.immersionbar.ImmersionBar
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.rxbus.EventInfo
import com.sylatro.library.rxbus.RxBus
import com.sylatro.library.rxbus.RxEvent
import com.sylatro.library.util.DeviceUtil
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.tencent.rtmp.downloader.TXVodDownloadManager
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo
import java.io.File
import kotlin.io.deleteRecursively
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obfuse.NPStringFog

class SettingActivity : BaseVMActivity<BaseViewModel, ActivitySettingNewBinding>() {
    /**
     * Assigned only in showLoading, which builds a new dialog on every call, so hideLoadDialog
     * acts on the most recently created one.
     */
    private lateinit var loadingDialog: AlertDialog
    private var savedFlag: Boolean? = null
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var initialViewModel: InitialViewModel
    override fun createObserver() {
        super.createObserver()
    }

    /**
     * Fills the cache-size and version labels, then calls every refresh method so each toggle
     * starts in step with stored values; the history icon is set inline here because its click
     * handler also sets the icon directly.
     */
    override fun initData() {
        super.initData()
        mRootView.showTitle(resources.getString(R.string.str_setting))
        initialViewModel = ViewModelProvider(this)[InitialViewModel::class.java]
        // Shows the size of the online playback cache only; the handler replaces this text once a
        // clear has run.
        mBinding.tvCacheSize.text = CleanDataUtils.getOnlineCacheSize(this)
        mBinding.tvCurrentVersion.text = NPStringFog.decode("") + DeviceUtil.getVersionName(this)
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        savedFlag = MMKVUtil.getBoolean(NPStringFog.decode("")) ?: false  // Update the flag based on the saved state

        refreshChildrenSwitch();
        refreshPipSwitch();
        refreshAutoPlaySwitch();
        refreshBackgroundPlaySwitch();
        refreshSocialSwitch();
        if (MMKVUtil.getNoHistory()) {
            mBinding.switchHistoryoff.setImageResource(R.drawable.icon_switch_on_new);
        } else {
            mBinding.switchHistoryoff.setImageResource(R.drawable.icon_switch_off);
        }


    }

    /**
     * Reads the social flag, logs it, and picks the on icon for true and the off icon for false;
     * runs when the screen opens and after each social tap.
     */
    private fun refreshSocialSwitch() {
        val b: Boolean = CacheUtil.getSocialSetting()
        LogUtil.d(NPStringFog.decode(""), b.toString())
        if (b) {
            mBinding.socialSwitch.setImageResource(R.drawable.icon_switch_on_new)
        } else {
            mBinding.socialSwitch.setImageResource(R.drawable.icon_switch_off)
        }
    }

    private fun refreshAutoPlaySwitch() {
        if (CacheUtil.getAutoPlay()) {
            mBinding.autoPlaySwitch.setImageResource(R.drawable.icon_switch_on_new);
        } else {
            mBinding.autoPlaySwitch.setImageResource(R.drawable.icon_switch_off);
        }
    }

    private fun refreshBackgroundPlaySwitch() {
        if (MMKVUtil.getBackgroundAudioPlay()) {
            mBinding.backgroundPlaySwitch.setImageResource(R.drawable.icon_switch_on_new);
        } else {
            mBinding.backgroundPlaySwitch.setImageResource(R.drawable.icon_switch_off);
        }
    }

    /**
     * getChildBoolean can return null, and the == true check paints null as off.
     */
    private fun refreshChildrenSwitch() {
        if (MMKVUtil.getChildBoolean(NPStringFog.decode("")) == true) {
            mBinding.switchonoff.setImageResource(R.drawable.icon_switch_on_new);
        } else {
            mBinding.switchonoff.setImageResource(R.drawable.icon_switch_off);
        }
    }

    private fun refreshPipSwitch() {
        if (CacheUtil.getPIP()) {
            mBinding.pipswitch.setImageResource(R.drawable.icon_switch_on_new);
        } else {
            mBinding.pipswitch.setImageResource(R.drawable.icon_switch_off);
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivitySettingNewBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * Hides the base title bar, since the layout has its own backBtn that finishes the activity,
     * and makes the status bar transparent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mRootView.hideTitleBar()
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .init()
    }

    override fun setListener() {
        super.setListener()
        mBinding.backBtn.setOnClickListener {
            finish()
        }
        // The dialog is shown first, the synchronous deletions run on the main thread, and
        // dismissal is scheduled one second later; that timer does not wait for the IO coroutine
        // below.
        mBinding.clClear.setOnClickListener {
            showLoading()
            CleanDataUtils.clearOnlineCache(this)//当前在线视频播放缓存清理
            clearVideoCache()
            //清除webview缓存
            val webView: WebView = WebView(this)
            webView.clearCache(true)
            uiHandler.sendEmptyMessageDelayed(0, 1000)
            // Runs in lifecycleScope, so this cleanup is cancelled if the activity is destroyed
            // before it finishes.
            lifecycleScope.launch(Dispatchers.IO) {
                //移除所有正在下载的视频
                DownloadUtil.getDownloadTracker(this@SettingActivity).clearAllCache()

                // Null entries are dropped and finished ones are skipped, e.g. three entries with
                // one finished gives two stopDownload calls.
                val downloadInfoList = TXVodDownloadManager.getInstance().downloadMediaInfoList
                    .filterNotNull()
                    .filter { !it.isDownloadFinished }
                for (download in downloadInfoList) {
                    Download.stopDownload(download)
                }
            }
        }
        mBinding.selectClickArea.setOnClickListener {
            // Flips the children flag; when getChildBoolean returns null, ?.not() yields null and
            // the elvis stores false.
            MMKVUtil.putChildBoolean(NPStringFog.decode(""), MMKVUtil.getChildBoolean(NPStringFog.decode(""))?.not() ?: false)
            // Both event flags are set to true on each tap whichever way the toggle moved; the new
            // on/off state lives only in storage.
            App.eventViewModelInstance.isChildrenMode.value = true
            App.eventViewModelInstance.isExploreChildrenMode.value = true
            refreshChildrenSwitch()
        }
        mBinding.selectPipArea.setOnClickListener {
            CacheUtil.setPIP(!CacheUtil.getPIP())
            refreshPipSwitch()
        }
        // Unlike the other toggles, the listener sits on the icon itself, and the new state is
        // both persisted and broadcast over RxBus.
        mBinding.socialSwitch.setOnClickListener {
            val b: Boolean = CacheUtil.getSocialSetting()
            LogUtil.d(NPStringFog.decode(""), b.toString())
            // 142: social setting event; 1 = on, 0 = off
            if (b) {
                CacheUtil.setSocialSetting(false)
                RxBus.getInstance().send(RxEvent.MainEvent.SWITCH_SOCIAL_SETTING, EventInfo(0))
            } else {
                CacheUtil.setSocialSetting(true)
                RxBus.getInstance().send(RxEvent.MainEvent.SWITCH_SOCIAL_SETTING, EventInfo(1))
            }
            refreshSocialSwitch()
        }
        mBinding.selectAutoPlay.setOnClickListener {
            CacheUtil.setAutoPlay(!CacheUtil.getAutoPlay())
            refreshAutoPlaySwitch()
        }
        mBinding.selectBackgroundPlay.setOnClickListener {
            MMKVUtil.setBackgroundAudioPlay(!MMKVUtil.getBackgroundAudioPlay())
            refreshBackgroundPlaySwitch();
        }
        // The on icon here means noHistory is true, i.e. history recording is switched off; the
        // icon is set directly instead of through a refresh method.
        mBinding.selectHistoryArea.setOnClickListener {
            if (MMKVUtil.getNoHistory()) {
                MMKVUtil.setNoHistory(false);
                ToastUtils.show(this, NPStringFog.decode(""));
                mBinding.switchHistoryoff.setImageResource(R.drawable.icon_switch_off);

            } else {
                MMKVUtil.setNoHistory(true);
                mBinding.switchHistoryoff.setImageResource(R.drawable.icon_switch_on_new);
                ToastUtils.show(this, NPStringFog.decode(""));
            }
        }
        // Resets each stored login field and the in-memory AppConfigModel.currentUserId, hides
        // this row, then posts loginChange false and refreshHistoryLogin true so observers of
        // App.eventViewModelInstance can react.
        mBinding.logoutLy.setOnClickListener {
            MMKVUtil.setIsLogin(false);
            MMKVUtil.setToken(NPStringFog.decode(""));
            MMKVUtil.setRefreshToken(NPStringFog.decode(""));
            MMKVUtil.setUserId(NPStringFog.decode(""));
            MMKVUtil.setAvatar(NPStringFog.decode(""));
            MMKVUtil.setNickname(NPStringFog.decode(""));
            MMKVUtil.setUid(NPStringFog.decode(""))
            AppConfigModel.currentUserId = NPStringFog.decode("")
            showToast(NPStringFog.decode(""));
            mBinding.logoutLy.visibility = View.GONE;
            App.eventViewModelInstance.loginChange.value = false;
            App.eventViewModelInstance.refreshHistoryLogin.value = true;
        }
    }

    /**
     * The logout row is visible only while MMKVUtil reports a logged-in user.
     */
    override fun setView() {
        if (MMKVUtil.isLogin()) {
            mBinding.logoutLy.visibility = View.VISIBLE;
        } else {
            mBinding.logoutLy.visibility = View.GONE;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so handleMessage may touch views; any message, whatever its what value, hides
     * the dialog, shows a toast and resets the size label.
     */
    private val uiHandler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                hideLoadDialog()
                showToast(NPStringFog.decode(""))
                mBinding.tvCacheSize.text = NPStringFog.decode("")
            }
        }

    /**
     * Deletes a subdirectory of cacheDir with all its contents on the calling thread; if the
     * directory is missing, it only logs.
     */
    fun clearVideoCache() {
        // 视频下载缓存目录
        val downloadDir =
            File(cacheDir, NPStringFog.decode(""))
        if (downloadDir.exists()) {
            downloadDir.deleteRecursively()
            Log.d(NPStringFog.decode(""), NPStringFog.decode(""))
        } else {
            Log.d(NPStringFog.decode(""), NPStringFog.decode(""))
        }
    }

    /**
     * The content view is set after show() so it replaces the layout the AlertDialog installs when
     * first shown, and clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the soft
     * keyboard.
     */
    fun showLoading() {
        loadingDialog = AlertDialog.Builder(this, R.style.dialog).create()

        val view = View.inflate(this, R.layout.small_loading_view, null)
        val loadingTxt = view.findViewById<TextView>(loadingview.library.widget.quicka.R.id.loading_txt)
        val txt = NPStringFog.decode("")
        loadingTxt.text = txt
        // Stops before showing when the activity is finishing, so no dialog window is attached to
        // an activity on its way out.
        if (isFinishing) return
        loadingDialog.dismiss()
        loadingDialog.show()
        if (loadingDialog.window != null) {
            loadingDialog.window?.setContentView(view)
        }
        if (loadingDialog.window != null) {
            loadingDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
    }

    /**
     * Any exception from dismiss is caught and the method returns quietly, so hiding cannot crash
     * the click or handler path.
     */
    fun hideLoadDialog() {
        if (loadingDialog == null) {
            return
        }
        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
            return
        }
        if (isFinishing) return
    }

    /**
     * Builds a confirm dialog: btnA only closes it, while btnB starts the app's launch intent with
     * FLAG_ACTIVITY_CLEAR_TOP and then kills the current process, so the relaunch runs in a fresh
     * process.
     */
    fun showRestartApp() {
        val dialog = AlertDialog.Builder(this,R.style.dialog).create()
        val view = View.inflate(this, R.layout.dialog_confirm, null)


        val btnA = view.findViewById<TextView>(R.id.btnA)
        val btnB = view.findViewById<TextView>(R.id.btnB)
        val txtContent = view.findViewById<TextView>(R.id.txtContent)
        txtContent.text = NPStringFog.decode("")
        btnA.setOnClickListener {
            dialog.dismiss()
        }
        btnB.setOnClickListener {
            val packageName = baseContext.packageName
            val intent = baseContext.packageManager.getLaunchIntentForPackage(packageName)
            intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            android.os.Process.killProcess(android.os.Process.myPid()) // 主动杀死当前进程

        }

        dialog.show()
        if (dialog.window != null) {
            dialog.window?.setContentView(view)
        }

        if (dialog.window != null) {
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
    }

    companion object {
        /**
         * Takes a nullable context; with null the intent is still built, but the safe call skips
         * startActivity and nothing opens.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, SettingActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
