package com.mivenia.app.ui.newlogin

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import com.mivenia.app.R
import com.mivenia.app.databinding.BottomSheetFragmentLoginSignupBinding
import com.mivenia.app.model.QuestionVO
import com.mivenia.app.model.UserCaptchaBean
import com.mivenia.app.ui.login.ImageCodeVerifyPop
import com.mivenia.app.viewmodel.LoginViewModel
import com.mivenia.app.viewmodel.UserInfoViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.util.LogUtil
import com.lxj.xpopup.XPopup

import obfuse.NPStringFog

class LoginSignupBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetFragmentLoginSignupBinding
    private lateinit var viewModel: LoginViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel
    private var phoneMode: Boolean = false
    private var password = ""
    private var isCaptchaRequired = false
    private var countDownTimer: CountDownTimer? = null
    private var phoneEmailErrorMessage = ""
    private var isLoading = false
    private var forgetMode = false
    private var canOpenUrl = true
    private lateinit var bottomSheetView: View
    private var popupWindow: PopupWindow? = null
    private var action = ""

    private var questionList = mutableListOf<QuestionVO>()
    private lateinit var dialog: Dialog
    private var imageCodePopup: ImageCodeVerifyPop? = null
    private var selectedQuestion: QuestionVO? = null

    private var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            Log.d(NPStringFog.decode(""), "")
            bottomSheetView = dialog.findViewById(R.id.design_bottom_sheet)
            bottomSheetView.setBackgroundResource(android.R.color.transparent)
            // 底部弹窗高度设为屏幕高度的 87%
            val layoutParams = bottomSheetView.layoutParams
            layoutParams.height = (resources.displayMetrics.heightPixels * 0.87).toInt()
            Log.d(NPStringFog.decode(""), NPStringFog.decode("") + layoutParams.height)
            bottomSheetView.layoutParams = layoutParams
            bottomSheetView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                }
            })
        }
        return dialog
    }

    private fun attachTextWatchers() {
        //隐藏键盘
        val et1 = binding.etPassword
        hideKeyboard(et1)
        val et2 = binding.etQuestionAnswer
        hideKeyboard(et2)
        val et3 = binding.etPasswordForLoginInput
        hideKeyboard(et3)
        val et4 = binding.etPhoneEmailForSignupInput
        hideKeyboard(et4)
        val et5 = binding.etPhoneEmailForLoginInput
        hideKeyboard(et5)
    }

    private fun initViewModels() {
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        userInfoViewModel = ViewModelProvider(this).get(UserInfoViewModel::class.java)

    }

    /**
     * 显示图片验证码弹窗
     */
    private fun showImageCodeDialog(bean: UserCaptchaBean) {
        val builder = XPopup.Builder(dialog.context)
            .isViewMode(false)
            .isCenterHorizontal(true)
            .autoOpenSoftInput(true)
            .isDestroyOnDismiss(false)

        builder.asCustom(
            ImageCodeVerifyPop(
                dialog.context,
                viewModel,
                bean,
                { item, captcha ->
                    Log.e(NPStringFog.decode(""), "")
                    showLoadingExt(false)
                    viewModel.requestCheckCaptcha(item.key, captcha)
                    imageCodePopup?.toggle()
                },
                { Log.e(NPStringFog.decode(""), ""); viewModel.requestUserCaptcha(false) },
                { imageCodePopup?.toggle() })).run {
            this.show()
            imageCodePopup = this as ImageCodeVerifyPop
            imageCodePopup!!.setErrorStatus(false)
        }
    }

    companion object {
        fun newLoginSignupBottomSheetFragment(from: String): LoginSignupBottomSheetFragment {
            val fragment = LoginSignupBottomSheetFragment()
            val args = Bundle()
            args.putString(NPStringFog.decode(""), from)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 立即聚焦输入框，100ms 后显示键盘
     */
    private fun requestFocusDelayed(editText: EditText) {
        Log.e(NPStringFog.decode(""), "")
        // 立即请求焦点
        editText.requestFocus()
        Handler(Looper.getMainLooper()).postDelayed({
            showSoftKeyboard(editText)

        }, 100)
        Log.e(NPStringFog.decode(""), "")
    }


    /**
     * 更新注册按钮状态
     */
    @SuppressLint("SetTextI18n")
    private fun updateSignupButtonState() {
        val regex = Regex(NPStringFog.decode(""))
        LogUtil.d(NPStringFog.decode(""), (binding.etPassword.text.toString() == binding.etReEnterPassword.text.toString()).toString())
        LogUtil.d(NPStringFog.decode(""), "${binding.etPassword.text.isNotEmpty()}${NPStringFog.decode("")}${binding.etReEnterPassword.text.isNotEmpty()}")
        LogUtil.d(NPStringFog.decode(""), regex.matches(binding.etPassword.text.toString()).toString())
        LogUtil.d(NPStringFog.decode(""), binding.etPassword.text.toString().length.toString())

        if (binding.etPassword.text.toString() == binding.etReEnterPassword.text.toString()
            && binding.etPassword.text.isNotEmpty()
            && binding.etReEnterPassword.text.isNotEmpty()
            && regex.matches(binding.etPassword.text.toString())
            && binding.etPassword.text.toString().length in 8..25
        ) {
            // 密码满足全部条件时启用按钮
            LogUtil.d(NPStringFog.decode(""))
            binding.btnLoginSignup.isClickable = true
            binding.btnLoginSignup.isEnabled = true
            binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
            binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))


            binding.passwordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
            binding.viewPassword.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))
            binding.viewReEnterPassword.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))

        } else {
            // 密码不满足条件时禁用按钮
            LogUtil.d(NPStringFog.decode(""))
            binding.btnLoginSignup.isClickable = false
            binding.btnLoginSignup.isEnabled = false
            binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
            binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))

            binding.etPassword.setTextColor(resources.getColor(R.color.white))
            binding.passwordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
            binding.viewPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
            binding.viewReEnterPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
        }
    }

}
