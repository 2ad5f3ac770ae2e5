/*
 * Exposes account-editing server calls (bound phone, bound email, password, verification code,
 * avatar, nickname, user name, user info) and publishes each result through a MutableLiveData
 * field for observers. Each public method builds a string map or multipart part and hands
 * requestAndCode four pieces: the api call, a success lambda that stores the result, and two
 * failure lambdas that show a toast. The phone and email calls share changeData and errorResponse
 * and clear changeData on failure. No call order is required between methods; each request stands
 * alone.
 */
package com.mivenia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mivenia.app.ext.requestAndCode
import com.mivenia.app.model.AvatarBean
import com.mivenia.app.model.ErrorResponse
import com.mivenia.app.model.UserInfoBean
import com.mivenia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import java.io.File
import obfuse.NPStringFog
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserInfoViewModel : BaseViewModel() {
    var codeData = MutableLiveData<List<String>>()
    var userInfoData = MutableLiveData<UserInfoBean>()
    /**
     * Written by both requestSetNickNameData and requestSetUserNameData, so an observer here
     * cannot tell which of the two requests produced the value.
     */
    var nickNameData = MutableLiveData<Array<String>>()
    var avatarBean = MutableLiveData<AvatarBean>()
    var changeData = MutableLiveData<List<String>>()
    /**
     * Only the bound-phone and bound-email requests fill this, from whichever failure lambda runs,
     * so other failed requests leave it unchanged.
     */
    var errorResponse = MutableLiveData<ErrorResponse>()
    var changePwdData = MutableLiveData<List<String>>()

    /**
     * 修改绑定手机号
     */
    fun requestChangeBindPhone(account: String, code: String, isShowDialog: Boolean = false) {
        // Account and code are sent under two form keys; getRequestBody turns the map into the
        // request payload.
        val map = mutableMapOf<String, String>()
        map[NPStringFog.decode("")] = account
        map[NPStringFog.decode("")] = code
        //发起请求
        requestAndCode({ api.changePhone(getRequestBody(map)) }, {
            changeData.value = it
        }, {
            // This lambda reads responseMsg and responseCode, while the next one reads errorMsg
            // and errCode, so each failure lambda copies its own pair into an ErrorResponse.
            showToast(it.responseMsg)
            errorResponse.value = ErrorResponse(it.responseMsg, it.responseCode)
            // Clearing changeData on failure lets an observer treat null as "change not applied"
            // rather than keeping the previous success list.
            changeData.value = null
        }, {
            showToast(it.errorMsg)
            errorResponse.value = ErrorResponse(it.errorMsg, it.errCode)
            changeData.value = null
        },
            isShowDialog
        )
    }

    /**
     * 修改绑定邮箱
     */
    fun requestChangeBindEmail(account: String, code: String, isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        map[NPStringFog.decode("")] = account
        map[NPStringFog.decode("")] = code
        //发起请求
        requestAndCode({ api.changeEmail(getRequestBody(map)) }, {
            changeData.value = it
        }, {
            showToast(it.responseMsg)
            errorResponse.value = ErrorResponse(it.responseMsg, it.responseCode)
            changeData.value = null
        }, {
            showToast(it.errorMsg)
            errorResponse.value = ErrorResponse(it.errorMsg, it.errCode)
            changeData.value = null
        },
            isShowDialog
        )
    }

    /**
     * 修改密码
     */
    fun requestChangePassWord(
        password: String,
        repassword: String,
        isShowDialog: Boolean = true
    ) {
        val map = mutableMapOf<String, String>()
        map[NPStringFog.decode("")] = password
        map[NPStringFog.decode("")] = repassword
        //发起请求
        requestAndCode({ api.changePassword(getRequestBody(map)) }, {
            // Unlike the bind calls, failures here only toast and leave changePwdData unchanged,
            // so observers fire only on success.
            changePwdData.value = it
        }, {
            showToast(it.responseMsg)
        }, {
            showToast(it.errorMsg)
        },
            isShowDialog
        )
    }

    /**
     * 获取验证码数据
     */
    fun requestCodeData(
        username: String,
        type: String,
        ticket: String,
        isShowDialog: Boolean = true
    ) {
        val map = mutableMapOf<String, String>()
        map[NPStringFog.decode("")] = username
        map[NPStringFog.decode("")] = type
        map[NPStringFog.decode("")] = ticket
        //发起请求
        requestAndCode({ api.getCode(getRequestMap(map)) }, {
            codeData.value = it
        }, {
            showToast(it.responseMsg)
        }, {
            showToast(it.errorMsg)
        },
            isShowDialog
        )
    }

    /**
     * 设置头像数据
     */
    fun requestSetAvatarData(avatar_file: String, isShowDialog: Boolean = true) {
        val file = File(avatar_file)
        val defaultType = NPStringFog.decode("")
        // Starts from the default media type; a path matching none of the three suffix checks
        // keeps this nullable value.
        var requestFile = defaultType.toMediaTypeOrNull()
        // The first suffix selects a separate media type, while the other two suffixes reassign
        // the same default type.
        if (avatar_file.endsWith(NPStringFog.decode(""))) {
            requestFile = NPStringFog.decode("").toMediaTypeOrNull()!!
        } else if (avatar_file.endsWith(NPStringFog.decode("")) || avatar_file.endsWith(NPStringFog.decode(""))) {
            requestFile = defaultType.toMediaTypeOrNull()!!
        }
        // Wraps the whole file as one multipart form part, using the file's own name as the
        // uploaded filename.
        val body = MultipartBody.Part.createFormData(
            NPStringFog.decode(""),
            file.name,
            RequestBody.create(requestFile, file)
        )
        //发起请求
        requestAndCode({ api.setAvatar(body) }, {
            avatarBean.value = it
        }, {
            showToast(it.responseMsg)
            // avatarBean is set to null on either failure path, so observers receive null instead
            // of a stale avatar.
            avatarBean.value = null
        }, {
            showToast(it.errorMsg)
            avatarBean.value = null
        },
            false
        )
    }

    /**
     * 设置昵称
     */
    fun requestSetNickNameData(nick_name: String, isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        map[NPStringFog.decode("")] = nick_name
        //发起请求
        requestAndCode({ api.setNickName(getRequestBody(map)) }, {
            nickNameData.value = it
        }, {
            showToast(it.responseMsg)
        }, {
            showToast(it.errorMsg)
        },
            isShowDialog
        )
    }

    /**
     * 设置用户名
     */
    fun requestSetUserNameData(user_name: String, isShowDialog: Boolean = true) {
        val map = mutableMapOf<String, String>()
        map[NPStringFog.decode("")] = user_name
        //发起请求
        requestAndCode({ api.setUserName(getRequestBody(map)) }, {
            // The user-name result is posted to nickNameData, the same holder the nickname request
            // fills.
            nickNameData.value = it
        }, {
            showToast(it.responseMsg)
        }, {
            showToast(it.errorMsg)
        },
            isShowDialog
        )
    }

    /**
     * 用户信息
     */
    fun requestUserInfoData(isShowDialog: Boolean = true) {
        // The map stays empty, so the user-info request carries no fields of its own.
        val map = mutableMapOf<String, String>()
        //发起请求
        requestAndCode({ api.getUserInfo(getRequestMap(map)) }, {
            userInfoData.value = it
        }, {
            showToast(it.responseMsg)
        }, {
            showToast(it.errorMsg)
        },
            isShowDialog
        )
    }
}
