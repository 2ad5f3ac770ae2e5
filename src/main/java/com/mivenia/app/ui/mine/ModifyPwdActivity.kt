/*
 * Runs the change-password screen: the user types a new password twice, can unmask each field, and
 * sees live colour feedback while the save button is enabled only when both entries agree and pass
 * a length range of 8..25 plus a decoded regex. Both text watchers end in updateSaveState, which
 * decides the button state and line colours. A save click does its own trimmed checks and then
 * calls requestChangePassWord on the view model. Any non-null result on changePwdData clears the
 * stored session, signals logout through loginChange, resets the form and finishes the activity.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.mivenia.app.App
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityModifyPwdBinding
import com.mivenia.app.utils.config.IS_DONE
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.UserInfoViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import kotlin.text.Regex
import obfuse.NPStringFog

class ModifyPwdActivity : BaseVMActivity<UserInfoViewModel, ActivityModifyPwdBinding>() {

    /**
     * False means the first field uses the masked password input type; ivEye flips it, and
     * reEnterPasswordVisible does the same for the second field.
     */
    private var passwordVisible = false
    private var reEnterPasswordVisible = false

    /**
     * Set only in the save click handler, from trimmed field text, and passed to the view model
     * from there.
     */
    private var newPassword: String = NPStringFog.decode("")
    private var reEnteredPassword: String = NPStringFog.decode("")

    /**
     * Set by the changePwdData observer after a successful change; onResume reads it to finish the
     * activity, raise IS_DONE and then reset it.
     */
    private var passwordChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
    }

    override fun createObserver() {
        super.createObserver()
        // Every non-null emission counts as success and null is ignored. On success it clears each
        // stored login field, resets currentUserId, sets loginChange to false so anything
        // observing it sees the logout, resets the form and finishes.
        mViewModel.changePwdData.observe(this) { list ->
            if (list != null) {
                showToast(NPStringFog.decode(""))
                // 清除本地登录信息
                MMKVUtil.setIsLogin(false)
                // One decoded value is written to every stored session field and both inputs, so
                // they all end up holding the same cleared value.
                val clearedValue = NPStringFog.decode("")
                MMKVUtil.setToken(clearedValue)
                MMKVUtil.setRefreshToken(clearedValue)
                MMKVUtil.setUserId(clearedValue)
                MMKVUtil.setAvatar(clearedValue)
                MMKVUtil.setNickname(clearedValue)
                MMKVUtil.setUid(clearedValue)
                AppConfigModel.currentUserId = clearedValue
                App.eventViewModelInstance.loginChange.value = false
                // Calling setText fires both text watchers, which recolour the form; the colour
                // calls that follow then apply the hint styling last.
                mBinding.etPassword.setText(clearedValue)
                mBinding.etReEnterPassword.setText(clearedValue)
                mBinding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
                mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.text_hint_color))
                mBinding.btnSave.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                mBinding.btnSave.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                // This is set before finish(); if the activity resumes again anyway, onResume sees
                // it and finishes, also setting IS_DONE.
                passwordChanged = true
                finish()
            }
        }
    }

    override fun setListener() {
        super.setListener()

        // 返回按钮
        mBinding.ivBack.setOnClickListener {
            onBackPressed()
        }

        // 容器点击收起键盘
        mBinding.cl.setOnClickListener {
            // Tapping the container hides the keyboard for both fields, so it closes whichever
            // field had focus.
            hideKeyboard(mBinding.etPassword)
            hideKeyboard(mBinding.etReEnterPassword)
        }
        // 密码眼睛
        mBinding.ivEye.setOnClickListener {
            // Visible mode uses plain TYPE_CLASS_TEXT so the characters show; hidden mode adds
            // TYPE_TEXT_VARIATION_PASSWORD to mask them again.
            if (passwordVisible) {
                passwordVisible = false
                mBinding.ivEye.setImageResource(R.drawable.ic_eye_close)
                mBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                passwordVisible = true
                mBinding.ivEye.setImageResource(R.drawable.ic_eye_open)
                mBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
            }
            // Recolours the form and re-checks the save state after the mode change, the same as
            // after an edit.
            updatePasswordColors()
            // 重新设置光标如果丢失
            mBinding.etPassword.setSelection(mBinding.etPassword.text.length)
        }
        // 再次输入密码眼睛
        mBinding.ivEyeReEnter.setOnClickListener {
            if (reEnterPasswordVisible) {
                reEnterPasswordVisible = false
                mBinding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_close)
                mBinding.etReEnterPassword.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                reEnterPasswordVisible = true
                mBinding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_open)
                mBinding.etReEnterPassword.inputType = InputType.TYPE_CLASS_TEXT
            }
            updatePasswordColors()
            // 重新设置光标如果丢失
            mBinding.etReEnterPassword.setSelection(mBinding.etReEnterPassword.text.length)
        }
        // 监听密码输入框
        mBinding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The regex is rebuilt from the decoded pattern on every edit; updateSaveState
                // builds its own copy the same way.
                val regex = Regex(NPStringFog.decode(""))
                // 是否符合密码规则
                if ((8..25) .contains(mBinding.etPassword.text.toString().length)) {
                    mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    mBinding.viewPassword.setBackgroundColor(
                        resources.getColor(R.color.tv_password_info_correct_color))
                    mBinding.etPassword.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this@ModifyPwdActivity, R.color.tv_password_info_correct_color))
                } else if (mBinding.etPassword.text.toString().isEmpty()) {
                    mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.text_hint_color))
                    mBinding.viewPassword.setBackgroundColor(
                        resources.getColor(R.color.edittext_hint_color))
                    mBinding.etPassword.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this@ModifyPwdActivity, R.color.edittext_hint_color))
                } else {
                    mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.tv_password_info_color))
                    mBinding.viewPassword.setBackgroundColor(
                        resources.getColor(R.color.tv_password_info_color))
                    mBinding.etPassword.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this@ModifyPwdActivity, R.color.tv_password_info_color))
                }


                // 是否符合密码规则
                mBinding.tvPasswordInfo.setTextColor(
                    if (regex.matches(mBinding.etPassword.text.toString())) {
                        resources.getColor(R.color.tv_password_info_correct_color)
                    } else {
                        resources.getColor(R.color.text_hint_color)
                    }
                )

                // 是否符合密码规则
                if (regex.matches(mBinding.etPassword.text.toString())
                    && mBinding.etPassword.text.toString().length in 8..25 ) {
                    mBinding.tvPasswordInfo.setTextColor(
                        resources.getColor(R.color.tv_password_info_correct_color)
                    )
                    // 文字颜色
                    mBinding.tvForgotPassword.setTextColor(
                        resources.getColor(R.color.tv_password_info_correct_color)
                    )
                } else {
                    mBinding.viewPassword.setBackgroundColor(
                        resources.getColor(R.color.edittext_hint_color)
                    )
                    mBinding.etPassword.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this@ModifyPwdActivity, R.color.edittext_hint_color))
                    mBinding.btnSave.setBackgroundResource(
                        R.drawable.button_login_signup_bg_hint
                    )
                    mBinding.btnSave.setTextColor(
                        resources.getColor(R.color.button_login_text_color_hint)
                    )
                    mBinding.etPassword.setTextColor(resources.getColor(R.color.white))
                }
                // Runs last, so its button state and line colours win over anything set earlier in
                // this watcher.
                updateSaveState()
            }
        })
        // 监听密码输入框
        mBinding.etReEnterPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Edits here only re-run the colour update. That update looks at the first field's
                // length, and its updateSaveState call compares the two fields.
                updatePasswordColors()
            }
        })
        // 确认
        mBinding.btnSave.setOnClickListener {
            // Checks run in order: first field non-empty, second non-empty, both trimmed lengths
            // at least 6, then equality, and each failure shows its own toast. Only when all pass
            // does it show loading and send both values. These checks use trimmed text, while
            // updateSaveState compares the raw text.
            if (mBinding.etPassword.text.isNotEmpty()) {
                newPassword = mBinding.etPassword.text.toString().trim()
                if (mBinding.etReEnterPassword.text.isNotEmpty()) {
                    reEnteredPassword = mBinding.etReEnterPassword.text.toString().trim()
                    if (newPassword.length >= 6 && reEnteredPassword.length >= 6) {
                        if (newPassword != reEnteredPassword) {
                            showToast(NPStringFog.decode(""))
                        } else {
                            showLoadingExt(false)
                            mViewModel.requestChangePassWord(newPassword, reEnteredPassword)
                        }
                    } else {
                        showToast(NPStringFog.decode(""))
                    }
                } else {
                    showToast(NPStringFog.decode(""))
                }
            } else {
                showToast(NPStringFog.decode(""))
            }
        }
    }

    /**
     * Runs only once the observer has set passwordChanged. It finishes the activity, sets the
     * global IS_DONE and clears the flag so the branch does not repeat.
     */
    override fun onResume() {
        super.onResume()
        if(passwordChanged){
            finish()
            IS_DONE = true
            passwordChanged = false
        }

    }

    /**
     * Assigns mBinding, which every other method here reads, then returns its root view as the
     * layout.
     */
    override fun getRootLayout(): View {
        mBinding = ActivityModifyPwdBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * Uses the same three length bands as the first field's watcher. In the 8..25 band
     * viewPassword's background is left unchanged, while the other two bands set it. For example,
     * 12 characters changes only the text colour and tint.
     */
    private fun updatePasswordColors() {
        val length = mBinding.etPassword.text.toString().length
        val color: Int
        if (length in 8..25) {
            color = R.color.tv_password_info_correct_color
            mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
        } else if (length == 0) {
            mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.text_hint_color))
            color = R.color.edittext_hint_color
            mBinding.viewPassword.setBackgroundColor(resources.getColor(color))
        } else {
            color = R.color.tv_password_info_color
            mBinding.tvForgotPassword.setTextColor(resources.getColor(R.color.tv_password_info_color))
            mBinding.viewPassword.setBackgroundColor(resources.getColor(color))
        }
        // The tint uses whichever colour the band chose, so all three cases update it.
        mBinding.etPassword.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, color))
        // Each path through here ends by re-evaluating the save button, so the button always
        // reflects the latest state of both fields.
        updateSaveState()
    }

    /**
     * Enables saving only when the untrimmed texts are equal, both are non-empty, the first
     * matches the regex and its length is in 8..25. For example, the same 9-character matching
     * entry in both fields enables the button, while one differing character disables it.
     */
    private fun updateSaveState() {
        val regex = Regex(NPStringFog.decode(""))
        // 是否一致且符合密码规则
        if (mBinding.etPassword.text.toString() == mBinding.etReEnterPassword.text.toString()
            && mBinding.etPassword.text.isNotEmpty()
            && mBinding.etReEnterPassword.text.isNotEmpty()
            && regex.matches(mBinding.etPassword.text.toString())
            && mBinding.etPassword.text.toString().length in 8..25 ) {
            // 背景色
            mBinding.btnSave.isClickable = true
            // Disabling the view as well as making it unclickable stops its click listener from
            // firing while the rule fails.
            mBinding.btnSave.isEnabled = true
            mBinding.btnSave.setBackgroundResource(
                R.drawable.button_login_signup_bg
            )
            mBinding.btnSave.setTextColor(
                resources.getColor(R.color.white)
            )
            // 文字颜色
            mBinding.tvPasswordInfo.setTextColor(
                resources.getColor(R.color.tv_password_info_correct_color)
            )
            // 线颜色
            mBinding.viewPassword.setBackgroundColor(
                resources.getColor(R.color.tv_password_info_correct_color)
            )
            mBinding.viewReEnterPassword.setBackgroundColor(
                resources.getColor(R.color.tv_password_info_correct_color)
            )
        } else {
            // 背景色
            mBinding.btnSave.isClickable = false
            // On failure, both underlines and the info text return to hint colours, whatever the
            // earlier length colouring was.
            mBinding.btnSave.isEnabled = false
            mBinding.btnSave.setBackgroundResource(
                R.drawable.button_login_signup_bg_hint
            )
            mBinding.btnSave.setTextColor(
                resources.getColor(R.color.button_login_text_color_hint)
            )
            // 文字颜色
            mBinding.etPassword.setTextColor(
                resources.getColor(R.color.white)
            )
            mBinding.tvPasswordInfo.setTextColor(
                resources.getColor(R.color.text_hint_color)
            )
            // 线颜色
            mBinding.viewPassword.setBackgroundColor(
                resources.getColor(R.color.edittext_hint_color)
            )
            mBinding.viewReEnterPassword.setBackgroundColor(
                resources.getColor(R.color.edittext_hint_color)
            )
        }
    }

    private fun hideKeyboard(view: EditText) {
        // Uses the typed getSystemService lookup; flag 0 hides the keyboard with no extra
        // conditions, using the given field's window token.
        val imm = getSystemService(InputMethodManager::class.java)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        /**
         * A null context makes this do nothing, because of the safe call; the activity starts with
         * no extras.
         */
        fun startActivity(context: Context?) {
            context?.startActivity(Intent(context, ModifyPwdActivity::class.java))
        }
    }
}
