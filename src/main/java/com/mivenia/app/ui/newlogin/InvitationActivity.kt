/*
 * Lets the user submit an invitation code and closes the screen once the view model reports it
 * accepted. setView loads the cached user, or an empty UserInfoBean, into userInfo, which the save
 * handler set up in setListener later compares against. A text watcher keeps the save button
 * disabled while the field is empty. On save, a code that differs from the cached invite_code goes
 * to LoginViewModel.addInvitationCode, while the same code clears the field and only shows a
 * toast. createObserver listens to invitationCodeData, and any emission sets the shared IS_DONE
 * flag, shows a toast, dismisses the loading indicator and finishes the activity.
 */
package com.mivenia.app.ui.newlogin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityInvitationBinding
import com.mivenia.app.model.UserInfoBean
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.config.IS_DONE
import com.mivenia.app.viewmodel.LoginViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

class InvitationActivity  : BaseVMActivity<LoginViewModel, ActivityInvitationBinding>() {

    /**
     * Assigned in setView; the save click handler reads it, so it must be set before that handler
     * fires or access throws.
     */
    lateinit var userInfo: UserInfoBean
    companion object {
        /**
         * Builds a plain intent with no extras; the screen takes its user data from CacheUtil
         * instead.
         */
        fun newIntent(
            context: Context
        ): Intent {
            val intent = Intent(context, InvitationActivity::class.java)

            return intent
        }
    }

    override fun setView() {
        super.setView()

        // Falls back to an empty bean when nothing is cached, so the save handler still has an
        // object whose invite_code it can compare.
        userInfo = CacheUtil.getUserBean() ?: UserInfoBean()
    }

    override fun getRootLayout(): View {
        mBinding = ActivityInvitationBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun setListener() {
        super.setListener()

        mBinding.ivBack.setOnClickListener {
            onBackPressed()
        }

        // Any focus change, whether gained or lost, sets the field's background to transparent.
        mBinding.etCode.setOnFocusChangeListener { view, b ->
            mBinding.etCode.setBackgroundColor(Color.TRANSPARENT)
        }


        mBinding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 在文本改变之前调用
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 在文本改变时调用
            }

            override fun afterTextChanged(s: Editable?) {
                // Only emptiness is checked: one character gives the button its active style and
                // enables it, and clearing the field greys it out and disables it again.
                if (mBinding.etCode.text.length > 0){
                    mBinding.etCode.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnSave.setBackgroundResource(R.drawable.button_login_signup_bg)
                    mBinding.btnSave.setTextColor(resources.getColor(R.color.white))
                    mBinding.btnSave.isEnabled = true
                }else{
                    mBinding.etCode.setTextColor(resources.getColor(R.color.text_hint_color))
                    mBinding.btnSave.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    mBinding.btnSave.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    mBinding.btnSave.isEnabled = false
                }
            }
        })


        mBinding.btnSave.setOnClickListener {
            userInfo?.let {
                // Example: with a cached invite_code of ABC, typing XYZ sends XYZ to the view
                // model, while typing ABC skips the request, empties the field and shows a toast.
                if (mBinding.etCode.text.toString() != it.invite_code) {
                    mViewModel.addInvitationCode(mBinding.etCode.text.toString())//验证邀请码
                }else{
                    mBinding.etCode.setText(null)
                    showToast(NPStringFog.decode(""))
                }
            }
        }
    }

    override fun createObserver() {
        super.createObserver()


        mViewModel.invitationCodeData.observe(this ) {

            // Set on any emitted value, whatever its payload.
            IS_DONE = true

            showToast(NPStringFog.decode(""))
            dismissLoadingExt()
            finish()

        }

        mViewModel.errorResponse.observe(this ) { error ->
        }

    }
}
