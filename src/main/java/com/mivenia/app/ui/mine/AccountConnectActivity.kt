/*
 * Shows which social accounts are linked to the signed-in user and starts linking for the unlinked
 * ones. Tapping an unlinked platform asks LoginViewModel for an authorization URL. loginBean
 * delivers that URL, and an activity is started on it once, gated by shouldLaunchAuth. When the
 * activity is opened with a data Uri, initData reads its query parameters and, in bind mode, calls
 * requestBindSocial. A successful commonResponse then triggers requestUserInfoData, and
 * userInfoData refreshes the status labels, the cached user and the MMKV login flags. userInfo is
 * shared by the click guards and is reloaded from the cache in onResume.
 */
package com.mivenia.app.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View

import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityAccountConnectBinding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.model.SocialLoginBean
import com.mivenia.app.model.UserInfoBean
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.IS_DONE
import com.mivenia.app.utils.config.IS_TESTING
import com.mivenia.app.viewmodel.LoginViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

class AccountConnectActivity :
    BaseVMActivity<LoginViewModel, ActivityAccountConnectBinding>() {
    /**
     * Parsed from a query parameter in initData; it stays false when the parameter is absent or is
     * anything other than "true" in any letter case.
     */
    private var isBindMode = false
    private var socialId: String? = NPStringFog.decode("")
    /**
     * Filled through toString() on a possibly null query value, so it is never null.
     */
    private var boundUserId: String = NPStringFog.decode("")
    private var loginSource: String? = NPStringFog.decode("")

    /**
     * sfcg is shown as a toast outside bind mode; sqm is passed along with socialId to
     * requestBindSocial.
     */
    private var sfcg: String? = NPStringFog.decode("")
    private var sqm: String? = NPStringFog.decode("")
    private var state: String? = NPStringFog.decode("")
    /**
     * Nothing in this class changes it, so the result extra carries 0.
     */
    private var googleVisibility = 0

    /**
     * Assigned in initData, from the cache or as an empty UserInfoBean, so the observers and click
     * guards can read it.
     */
    lateinit var userInfo: UserInfoBean

    /**
     * Each platform click sets this back to true and the loginBean observer clears it, so a later
     * delivery of the same loginBean value does not open the URL again.
     */
    private var shouldLaunchAuth = true //授权链接每次请求只打开一次

    companion object {
        /**
         * With a null context nothing is started, because startActivity is reached through a safe
         * call.
         */
        fun startActivity(context: Context?) {
            val intent = Intent(context, AccountConnectActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun createObserver() {
        super.createObserver()

        // Keeps userInfo current so the click guards treat newly bound platforms as bound.
        mViewModel.userInfoData.observe(this) { bean: UserInfoBean? ->
            bean?.let {
                userInfo = it
            }
        }
        // Only true reloads user info; false and null are ignored.
        mViewModel.commonResponse.observe(this) { isSuccess: Boolean? ->
            isSuccess?.let {
                if (it) {
                    mViewModel.requestUserInfoData(false)
                }
            }
        }
        mViewModel.loginBean.observe(this) { item: SocialLoginBean? ->
            item?.url?.let {
                if (shouldLaunchAuth) {
                    shouldLaunchAuth = false
                    val intent = Intent(NPStringFog.decode(""), Uri.parse(it))
                    startActivity(intent)
                }
            }
        }

        // This is a second observer on userInfoData, so every emission runs both this block and
        // the one above.
        mViewModel.userInfoData.observe(this) { bean: UserInfoBean? ->
            bean?.let {
                // A platform is relabeled only when its social_id is non-null. Labels are only
                // ever switched to the bound text, never reset, so a platform with a null id keeps
                // whatever the label already shows.
                val boundText = NPStringFog.decode("")
                it.social_accounts?.let {
                    it.wx?.social_id?.let {
                        mBinding.tvWechatStatus.apply {
                            text = boundText
                            setTextColor(resources.getColor(R.color.white))
                        }
                    }
                }
                it.social_accounts?.let {
                    it.qq?.social_id?.let {
                        mBinding.tvQqStatus.apply {
                            text = boundText
                            setTextColor(resources.getColor(R.color.white))
                        }
                    }
                }
                it.social_accounts?.let {
                    it.sina?.social_id?.let {
                        mBinding.tvWeiboStatus.apply {
                            text = boundText
                            setTextColor(resources.getColor(R.color.white))
                        }
                    }
                }
                it.social_accounts?.let {
                    it.google?.social_id?.let {
                        mBinding.tvGoogleStatus.apply {
                            text = boundText
                            setTextColor(resources.getColor(R.color.white))
                        }
                    }
                }

                // Persists the refreshed user and marks the session as logged in and bound;
                // IS_DONE is a shared flag read outside this class.
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setIsBind(true)
                IS_DONE = true

                // The caller receives this result only if it started this activity for a result.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(NPStringFog.decode(""), googleVisibility)
                })
            }
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityAccountConnectBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()

        mRootView.hideTitleBar()

        // The fallback guarantees the lateinit userInfo is set before the status labels below read
        // it.
        userInfo = CacheUtil.getUserBean() ?: UserInfoBean()

        // Only launches that carry a data Uri hold the binding parameters; a launch through
        // startActivity in the companion has no data and skips this block.
        if (intent.data != null) {
            val data = intent.data
            socialId = data?.getQueryParameter(NPStringFog.decode(""))
            state = data?.getQueryParameter(NPStringFog.decode(""))
            sfcg = data?.getQueryParameter(NPStringFog.decode(""))
            sqm = data?.getQueryParameter(NPStringFog.decode(""))
            boundUserId = data?.getQueryParameter(NPStringFog.decode("")).toString()
            loginSource = data?.getQueryParameter(NPStringFog.decode(""))
            isBindMode = data?.getQueryParameter(NPStringFog.decode(""))?.toBoolean() ?: false

            val log = socialId + NPStringFog.decode("") + state

            Log.d(NPStringFog.decode(""), log)

            // When boundUserId is non-empty and equals the fixed comparison value, only the
            // already-bound toast is shown. Otherwise binding is requested, and only if sqm is
            // present.
            if (isBindMode){//绑定流程
                if (boundUserId.isNotEmpty() && boundUserId == NPStringFog.decode("")) {
                        showToast( getString(R.string.account_already_bound))
                }else{//未绑定
                    sqm?.let {
                        mViewModel.requestBindSocial(socialId!!, it)
                    }
                }


            }else{
                // Outside bind mode, the sfcg parameter itself is the toast text.
                showToast(sfcg)
            }

        }

        // The Google row is visible only while IS_TESTING is true.
        val visible = IS_TESTING
        mBinding.clGoogle.visibility = if (visible) View.VISIBLE else View.GONE
        // Applies the same labeling as the userInfoData observer, but to the cached user, so the
        // statuses show before any reload.
        val boundText = NPStringFog.decode("")
        mBinding.apply {
            userInfo.social_accounts?.let {
                it.wx?.social_id?.let {
                    tvWechatStatus.apply {
                        text = boundText
                        setTextColor(resources.getColor(R.color.white))
                    }
                }
            }
            userInfo.social_accounts?.let {
                it.qq?.social_id?.let {
                    tvQqStatus.apply {
                        text = boundText
                        setTextColor(resources.getColor(R.color.white))
                    }
                }
            }
            userInfo.social_accounts?.let {
                it.sina?.social_id?.let {
                    tvWeiboStatus.apply {
                        text = boundText
                        setTextColor(resources.getColor(R.color.white))
                    }
                }
            }
            userInfo.social_accounts?.let {
                it.google?.social_id?.let {
                    tvGoogleStatus.apply {
                        text = boundText
                        setTextColor(resources.getColor(R.color.white))
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloads the cache only while logged in; if nothing is cached, the current userInfo is
        // kept.
        if (MMKVUtil.isLogin()) {
            userInfo = CacheUtil.getUserBean() ?: userInfo
        }
    }

    override fun setListener() {
        super.setListener()

        mBinding.ivBack.setOnClickListener {
            onBackPressed()
        }

        // 已绑定的平台点击不做处理
        mBinding.clQq.setOnDebouncedClickListener {
            // Clears the bind flag and re-arms shouldLaunchAuth before the request, so the URL it
            // returns is opened exactly once.
            if (userInfo.social_accounts?.qq?.social_id == null) {
                MMKVUtil.setIsBind(false)
                shouldLaunchAuth = true
                mViewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
            }
        }
        mBinding.clWechat.setOnDebouncedClickListener {
            // Same flow as the QQ row, keyed on the wx entry.
            if (userInfo.social_accounts?.wx?.social_id == null) {
                MMKVUtil.setIsBind(false)
                shouldLaunchAuth = true
                mViewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
            }
        }

        mBinding.clWeibo.setOnDebouncedClickListener {
            // Same flow, keyed on the sina entry.
            if (userInfo.social_accounts?.sina?.social_id == null) {
                MMKVUtil.setIsBind(false)
                shouldLaunchAuth = true
                mViewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
            }
        }

        mBinding.clGoogle.setOnDebouncedClickListener {
            // Same flow, keyed on the google entry; the row is visible only when IS_TESTING is
            // true.
            if (userInfo.social_accounts?.google?.social_id == null) {
                MMKVUtil.setIsBind(false)
                shouldLaunchAuth = true
                mViewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
            }
        }
    }
}
