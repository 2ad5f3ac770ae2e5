/*
 * Fetches ads, app config, favorites, play history, share info and user info through the shared
 * request helpers. Results go either to LiveData for the screen to observe or into CacheUtil and
 * AppConfigModel. Ad responses arrive as hex text that is decoded, AES-decrypted and parsed with
 * Gson. Some user-info error codes clear the stored login state. Download progress is collected
 * from the download tracker inside viewModelScope and republished through downloads.
 */
package com.mivenia.app.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.annotation.OptIn
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.downoadvideo.DownloadUtil
import com.mivenia.app.ext.request
import com.mivenia.app.ext.requestAndCode
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.CollectBean
import com.mivenia.app.model.MineShareBean
import com.mivenia.app.model.UserInfoBean
import com.mivenia.app.network.api
import com.mivenia.app.utils.CacheUtil
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.appContext
import com.sylatro.library.ext.decodeHex
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.AppException
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.aes.AESUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import obfuse.NPStringFog
import java.nio.charset.Charset

@UnstableApi
class MineViewModel : BaseViewModel() {

    var adsData = MutableLiveData<List<AdsBean>>()

    var shareData = MutableLiveData<MineShareBean>()

    var userInfoData = MutableLiveData<UserInfoBean>()

    var collectData = MutableLiveData<CollectBean>()

    private val downloadsData = MutableLiveData<List<Download>>()

    /**
     * Read-only view of downloadsData, so only this class can publish download lists.
     */
    val downloads: LiveData<List<Download>>
        get() {
            return downloadsData
        }

    private val job = SupervisorJob()
    /**
     * An IO scope with a SupervisorJob, separate from viewModelScope; startFlow does not launch
     * into it.
     */
    private val scope = CoroutineScope(context = Dispatchers.IO + job)
    private var flowJob: Job? = null

    //获取广告数据
    fun requestAdvertInfoData(position: Int, isShowDialog: Boolean = false) {
        val map = mutableMapOf<String, String>()
        // The ad position is sent as a string value in the request body.
        map[obfuse.NPStringFog.decode("")] = position.toString()

        request({
            api.getAdvertInfo(getRequestBody(map))
        }, {
            // TextUtils.isEmpty also covers null, so a missing or blank response still gives
            // observers an empty list.
            if (TextUtils.isEmpty(it)) {
                adsData.value = arrayListOf()
            } else {
                // The hex text becomes bytes, then a default-charset string, then AES-decrypted
                // JSON, then a MutableList<AdsBean>.
                adsData.value = getGson().fromJson(
                    (AESUtils.decrypt(String(it.decodeHex(), Charset.defaultCharset()))),
                    object : TypeToken<MutableList<AdsBean>>() {}.type
                )
            }

        }, {
            // A failure produces a toast and the same empty list as an empty response.
            showToast(appContext.getString(R.string.request_error))
            adsData.value = arrayListOf()
        }, isShowDialog)
    }

    //获取AppConfigBean数据
    fun requestAppConfig(error: (AppException) -> Unit = {}) {
        val map = mutableMapOf<String, String>()
        request({
            api.getAppConfig(getRequestMap(map))
        }, {
            // The config is kept globally, and only its about section is serialized and cached.
            AppConfigModel.appConfig = it
            CacheUtil.setContactUsInfo(it.about.toJson())
        }, error, false, false)
    }


    //获取收藏列表
    fun requestCollectionList(pageNum: Int, pageSize: Int, isShowDialog: Boolean) {
        val map = mutableMapOf<String, String>()
        // Paging values go in as strings, e.g. page 1 with size 20 is sent as "1" and "20".
        map[obfuse.NPStringFog.decode("")] = pageNum.toString()
        map[obfuse.NPStringFog.decode("")] = pageSize.toString()
        map[obfuse.NPStringFog.decode("")] = ""

        request({
            api.getCollectionList(getRequestMap(map))
        }, {
            collectData.value = it
        }, {
            // Null marks a failed load for observers, which is distinct from an empty result.
            collectData.value = null
        }, isShowDialog, true, isShowDialog)
    }

    //获取播放记录
    fun requestPlayHistory() {
        val map = mutableMapOf<String, String>()
        map[obfuse.NPStringFog.decode("")] = ""

        request({
            api.getPlayHistory(getRequestMap(map))
        }, {

        }, {
            // The success result is ignored; on failure a toast appears only when an error message
            // exists.
            it.errorMsg?.let { it1 -> com.sylatro.library.util.showToast(it1) }
        }, false)
    }

    //获取分享信息
    fun requestShareInfoData() {
        val map = mutableMapOf<String, String>()
        request({
            api.getShareInfo(getRequestMap(map))
        }, {
            // The share info is cached as JSON text and is not exposed through LiveData.
            CacheUtil.setShareInfo(it.toJson().toString())
        }, {}, false)
    }

    //获取用户信息
    fun requestUserInfoData(isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        requestAndCode({
            api.getUserInfo(getRequestMap(map))
        }, {
            CacheUtil.setUserBean(it.toJson())
            userInfoData.value = it
        }, {
            // Only these five response codes reset the session; any other error code leaves the
            // stored login untouched.
            when (it.responseCode) {
                1001, 1003, 2000, 2001, 2002 -> {
                    MMKVUtil.setIsLogin(false)
                    MMKVUtil.setToken(NPStringFog.decode(""))
                    MMKVUtil.setRefreshToken(NPStringFog.decode(""))
                    MMKVUtil.setAvatar(NPStringFog.decode(""))
                    MMKVUtil.setNickname(NPStringFog.decode(""))
                    MMKVUtil.setUid(NPStringFog.decode(""))
                    AppConfigModel.currentUserId = NPStringFog.decode("")
                    // loginChange is written only when it is true, so observers get no extra
                    // emission when it is already false.
                    if (App.eventViewModelInstance.loginChange.value == true) {
                        App.eventViewModelInstance.loginChange.value = false
                    }
                }
            }
        }, {}, false)
    }

    // 收集下载进度并更新下载列表
    @OptIn(UnstableApi::class)
    fun startFlow(context: Context) {
        // Cancelling the previous collector first keeps repeated calls from stacking collectors
        // that post the same lists.
        flowJob?.cancel()
        flowJob = viewModelScope.launch {
            val downloadTracker = DownloadUtil.getDownloadTracker(context)
            // postValue can be called from any thread, so each emitted list reaches observers
            // whatever dispatcher runs the collection.
            downloadTracker.getAllDownloadProgressFlow().collect { newDownloads ->
                downloadsData.postValue(newDownloads)
            }
        }
    }

    // 取消 scope 中的协程
    fun stopFlow() {
        // This cancels only scope; the collection started by startFlow lives in viewModelScope.
        // Once cancelled, scope cannot launch new work.
        scope.cancel()
    }

}
