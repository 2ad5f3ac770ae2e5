/*
 * Runs the account-related server calls (guest token, user info, point flow, invites, share info,
 * rule text, daily tasks) and publishes each result into its own MutableLiveData. Most methods
 * build a string map, wrap it with getRequestMap, getIMRequestMap or getRequestBody, and hand a
 * suspending api call to request or requestAndCode. The success lambda then sets the matching
 * LiveData. The two suspend functions instead build a Retrofit service for a caller-given base URL
 * and return the response directly. Some success paths also write to CacheUtil or MMKVUtil, so the
 * user bean, share info and invite-report flag outlive this view model.
 */
package com.mivenia.app.viewmodel

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.request
import com.mivenia.app.ext.requestAndCode
import com.mivenia.app.model.DailyTaskBean
import com.mivenia.app.model.RefreshTokenBean
import com.mivenia.app.model.RichTextBean
import com.mivenia.app.model.ShareInfoBean
import com.mivenia.app.model.UrlBean
import com.mivenia.app.model.UserFlowBean
import com.mivenia.app.model.UserInfoBean
import com.mivenia.app.model.UserInviteBean
import com.mivenia.app.network.RetrofitClient
import com.mivenia.app.network.api
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.RC4Decryptor
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.Gson
import com.sylatro.library.ext.isValid
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.AppException
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obfuse.NPStringFog
import java.io.IOException

class UserViewModel : BaseViewModel() {
    //游客token
    val tokenResult = MutableLiveData<RefreshTokenBean?>()

    //规则说明
    val richTextResult = MutableLiveData<RichTextBean?>()

    //二维码分享信息
    val shareInfoResult = MutableLiveData<ShareInfoBean?>()

    //二维码分享信息
    val shareInfoResult2 = MutableLiveData<ShareInfoBean?>()

    //我的邀请
    val userInviteResult = MutableLiveData<UserInviteBean?>()

    //获取人数
    val userInviteCount = MutableLiveData<UserInviteBean?>()

    //流水总数
    val userFlowCount = MutableLiveData<UserFlowBean?>()

    //流水列表
    val userFlowList = MutableLiveData<UserFlowBean?>()

    //下滑邀请人列表
    var noticeListResult = MutableLiveData<List<String>?>()

    //我的个人信息
    var userInfoData = MutableLiveData<UserInfoBean?>()

    //日常任务
    var dailyTaskData = MutableLiveData<List<DailyTaskBean>?>()

    /**
     * Retrofit needs a base URL, so the scheme and host are cut out of the full url to build one,
     * and the full url is then requested against that service. The path is only logged. Exceptions
     * are not caught here and reach the caller.
     */
    suspend fun doGetAddRoute(url: String): String? {
        // 从url中获host
        val uri: Uri = Uri.parse(url)
        val scheme = uri.scheme
        val host = uri.host
        val baseUrl = scheme + NPStringFog.decode("") + host
        val path = uri.path
        LogUtil.d("", path ?: NPStringFog.decode(""))
        val apiService = RetrofitClient.create(baseUrl, 1)
        return apiService.doGetAddRoute(url)
    }


    /**
     * Fetches a body, optionally decrypts it and parses it into a UrlBean. Failures never throw to
     * the caller: an IOException or any other Exception returns a UrlBean with defaultValue in
     * both fields.
     */
    suspend fun getUrl(baseUrl: String, url: String): UrlBean {
        val defaultValue = NPStringFog.decode("")
        println(NPStringFog.decode("") + baseUrl + " " + url)
        val apiService = RetrofitClient.create(baseUrl, 1)
        try {
            val resBody = apiService.doGet(url)
            println(NPStringFog.decode("") + resBody)
            // Decryption runs on Dispatchers.IO. Which branch runs depends on url.isValid(), not
            // on the body: a valid url sends the body through RC4Decryptor.decrypt, and any other
            // url keeps it raw.
            val bytes = withContext(Dispatchers.IO) {
                if (url.isValid()) {
                    RC4Decryptor.decrypt(NPStringFog.decode(""), resBody)
                } else {
                    resBody
                }
            }
            LogUtil.d(NPStringFog.decode("") + bytes.toJson())
            // The JSON string from the previous step is parsed with the shared Gson instance. A
            // parse error is caught by the generic Exception branch below.
            val urlBean = Gson.gson.fromJson<UrlBean>(
                bytes,
                object : TypeToken<UrlBean?>() {}.type
            )
            LogUtil.d(NPStringFog.decode("") + urlBean.toJson())
            return urlBean
        } catch (e: IOException) {
            LogUtil.e(NPStringFog.decode("") + e.localizedMessage)
            return UrlBean(defaultValue, defaultValue)
        } catch (e: Exception) {
            LogUtil.e(NPStringFog.decode("") + e.localizedMessage)
            return UrlBean(defaultValue, defaultValue)
        }
    }

    //获取流水总数
    fun requestFlowCount() {
        val map = mutableMapOf<String, String>().apply {
            put(NPStringFog.decode(""), "")

        }
        // The flow total also feeds the cached user profile.
        request({ getRequestMap(map).let { api.getFlow(it) } }, {
            // Copies the flow total into the cached user bean's integral, then reserializes and
            // stores the bean, so the cached balance follows the latest count. With no cached
            // bean, the ?. skips the assignment.
            val userBean = CacheUtil.getUserBean()
            userBean?.integral = it.total
            val res = GsonUtil.gsonToString(userBean)
            CacheUtil.setUserBean(res)
            userFlowCount.value = it
        }, {}, false)
    }

    //获取流水列表 进出流水
    fun requestFlowList(page: Int, pageSize: Int) {
        val map = mutableMapOf<String, String>().apply {
            put(NPStringFog.decode(""), "")
            put(NPStringFog.decode(""), "$page")
            put(NPStringFog.decode(""), "$pageSize")
        }
        // Unlike requestFlowCount, a failure here posts null, so observers of userFlowList also
        // hear about errors.
        request({ getRequestMap(map).let { api.getFlow(it) } }, {
            userFlowList.value = it
        }, {
            userFlowList.value = null
        }, false)
    }


    //获取邀请人数
    fun requestInviteDetailsFlowCount() {
        val map = mutableMapOf<String, String>().apply {
            put(NPStringFog.decode(""), "")
        }
        // Calls the same api.getInviteDetails as requestInviteDetails. Observers tell the two
        // apart only by the LiveData: this one fills userInviteCount, the list fills
        // userInviteResult.
        request({ getRequestMap(map).let { api.getInviteDetails(it) } }, {
            userInviteCount.value = it
        }, {}, false)
    }

    //获取我的邀请
    fun requestInviteList(page: Int, pageSize: Int) {
        // Forwards the paging arguments unchanged to the private request.
        requestInviteDetails(page, pageSize)
    }

    //获取邀请详情
    private fun requestInviteDetails(page: Int, pageSize: Int) {
        val map = mutableMapOf<String, String>().apply {
            put(NPStringFog.decode(""), "$page")
            put(NPStringFog.decode(""), "$pageSize")
            put(NPStringFog.decode(""), "")
        }
        request({ getRequestMap(map).let { api.getInviteDetails(it) } }, {
            userInviteResult.value = it
        }, {}, false)
    }

    //获取邀请跑马灯
    fun requestInviteNotice() {
        val map = mutableMapOf<String, String>()
        request({ getRequestMap(map).let { api.getInviteNotices(it) } }, {
            noticeListResult.value = it
        }, {}, false)
    }

    //上报邀请信息
    fun requestInviteReport(invite_code: String, invite_sign: String) {
        val map = mutableMapOf<String, String>().apply {
            put(NPStringFog.decode(""), invite_code)
            put(NPStringFog.decode(""), invite_sign)
            // Falls back to a fixed value when MMKV holds no device id.
            put("", MMKVUtil.getDeviceId() ?: NPStringFog.decode(""))
        }
        // Sends a request body rather than a query map. Success persists the invite-report flag,
        // and failures show neither a dialog nor an error toast.
        request({ getRequestBody(map).let { api.requestInviteReport(it) } }, {
            MMKVUtil.setInviteReport(true)
        }, isShowDialog = false, isShowErrorToast = false)
    }

    //游客登录
    fun requestToekn(error: (AppException) -> Unit = {}) {
        val map = mutableMapOf<String, String>()
        // Failures go to the caller's error lambda, which by default does nothing.
        request({ getRequestMap(map).let { api.requestTouristLogin(it) } }, {
            tokenResult.value = it
        }, error, false, false)
    }

    //获取规则 说明String
    fun requestRulesData(type: String) {
        // Both known types write to the same richTextResult. Any other type sends no request and
        // leaves the LiveData unchanged.
        when (type) {
            NPStringFog.decode("") -> {
                val map = mutableMapOf<String, String>()
                request({ getRequestMap(map).let { api.getInviteRules(it) } }, {
                    richTextResult.value = it
                }, {}, false)
            }

            NPStringFog.decode("") -> {
                val map = mutableMapOf<String, String>()
                request({ getRequestMap(map).let { api.getIntegralRules(it) } }, {
                    richTextResult.value = it
                }, {}, false)
            }

            else -> {
            }
        }
    }

    //是否创建二维码
    fun requestShareInfoData(qr_create: Int, isReload: Boolean = false) {
        // The map is typed Any? so qr_create stays an Int when passed to getIMRequestMap.
        val map = mutableMapOf<String, Any?>().apply {
            put(NPStringFog.decode(""), qr_create)
        }
        request({ getIMRequestMap(map).let { api.getShareInfo(it) } }, {
            // isReload chooses which LiveData receives the result, so reload observers stay
            // separate from first-load ones. Both paths cache the share info as JSON.
            if (isReload) {
                shareInfoResult2.value = it
            } else {
                shareInfoResult.value = it
            }
            CacheUtil.setShareInfo(it.toJson().toString())
        }, {
            // A toast is shown only when the error carries a non-empty message.
            if (!TextUtils.isEmpty(it.message)) it.message?.showToast()
        }, false)
    }


    //获取用户信息
    fun requestUserInfoData(isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        // requestAndCode takes two failure lambdas: one toasts responseMsg, the other errorMsg. On
        // success the user JSON is cached before userInfoData is set.
        requestAndCode({ getRequestMap(map).let { api.getUserInfo(it) } }, {
            CacheUtil.setUserBean(it.toJson())
            userInfoData.value = it
        }, { showToast(it.responseMsg) }, { showToast(it.errorMsg) }, isShowDialog)
    }

    //获取用户一些日常任务
    fun requestUserDailyTasks(isShowDialog: Boolean = false) {
        val map = mutableMapOf<String, String>()
        request({ getRequestMap(map).let { api.getUserDailyTasks(it) } }, {
            dailyTaskData.value = it
        }, {
            // A failure posts an empty list rather than null, so observers always receive a list.
            dailyTaskData.value=ArrayList()
        }, isShowDialog)
    }
}
