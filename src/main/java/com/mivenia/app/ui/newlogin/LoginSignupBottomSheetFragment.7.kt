package com.mivenia.app.ui.newlogin

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import com.mivenia.app.App
import com.mivenia.app.databinding.BottomSheetFragmentLoginSignupBinding
import com.mivenia.app.model.QuestionVO
import com.mivenia.app.ui.login.ImageCodeVerifyPop
import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.utils.ChatMessageSharedPreferencesHelper
import com.mivenia.app.viewmodel.LoginViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylatro.library.ext.dismissLoadingExt
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class LoginSignupBottomSheetFragment : BottomSheetDialogFragment() {
    private lateinit var viewModel: LoginViewModel
    lateinit var binding: BottomSheetFragmentLoginSignupBinding
    lateinit var loginDialog: Dialog

    private val questionList: MutableList<QuestionVO> = mutableListOf()
    private var selectedQuestion: QuestionVO? = null
    private var imageCodePopup: ImageCodeVerifyPop? = null
    private var forgetMode = false
    private var canOpenUrl = true


    private lateinit var countDownTimer: CountDownTimer // 倒计时定时器
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    private var action = NPStringFog.decode("")


    companion object {
        fun newLoginSignupBottomSheetFragment(from: String): LoginSignupBottomSheetFragment {
            val fragment = LoginSignupBottomSheetFragment()
            val args = Bundle()
            args.putString(NPStringFog.decode(""), from)
            fragment.arguments = args
            return fragment
        }
    }


    private fun observeViewModel() {
        // 监听 ViewModel 的数据变化
        viewModel.errorResponse.observe(this) { error ->
            dismissLoadingExt()
            if (action == NPStringFog.decode("")) {
                if (forgetMode) {
                    //忘记密码，没有查询到用户
                    binding.tvQuestionError.visibility = View.VISIBLE
                    binding.tvQuestionError.text = error.message
                } else {
                    //输入邮箱或电话，没有查询到用户
                    binding.tvNoUser.visibility = View.VISIBLE
                    binding.tvNoUser.text = error.message
                }
            }
        }

        viewModel.questionList.observe(this) { questionList ->
            questionList?.let {
                dismissLoadingExt()
                binding.tvNoUser.visibility = View.GONE
                if (it.isNotEmpty()) {
                    selectedQuestion = it[0]
                    binding.tvDropdown.text = selectedQuestion?.question
                }
                this.questionList.clear()
                this.questionList.addAll(it)
                setForgetMode(true)
                binding.tvQuestion.text = selectedQuestion?.question
            }
        }

        viewModel.registerQuestion.observe(this) { questionList ->
            questionList?.let {
                dismissLoadingExt()
                binding.tvNoUser.visibility = View.GONE
                if (it.list.isNotEmpty()) {
                    selectedQuestion = it.list[0]
                    binding.tvDropdown.text = selectedQuestion?.question
                }
                this.questionList.clear()
                this.questionList.addAll(it.list)
                setForgetMode()
            }
        }

        // SessionToken 验证
        viewModel.sessionToken.observe(this) { token ->
            token?.let {
                binding.tvQuestionError.visibility = View.GONE
                showResetPasswordView()
            }
        }

        // 重置密码
        viewModel.setPassWord.observe(this) { message ->
            message?.let {
                showToast(NPStringFog.decode(""))
                // 关闭弹窗
                dismiss()
            }
        }

        // 获取登录地址
        viewModel.loginBean.observe(this) { bean ->
            dismissLoadingExt()
            bean?.let {
                bean.url?.let { url ->
                    if (canOpenUrl) {
                        canOpenUrl = false
                        val intent = Intent(NPStringFog.decode(""), Uri.parse(url))
                        startActivity(intent)
                    }
                }
            }
        }

        viewModel.userCaptchaData.observe(this) {
            dismissLoadingExt()
            showImageCodeDialog(it)
        }

        viewModel.checkCaptchaData.observe(this) {
            if (TextUtils.isEmpty(it.msg)) {
                when (action) {
                    NPStringFog.decode("") -> {
                        viewModel.requestLoginData(
                            binding.etPhoneEmailForLoginInput.text.toString(),
                            binding.etPasswordForLoginInput.text.toString(),
                            it.key
                        )
                    }

                    NPStringFog.decode("") -> {
                        App.eventViewModelInstance.codeResult.value = it.key
                    }

                    NPStringFog.decode("") -> {
                        App.eventViewModelInstance.codeResult.value = it.key
                    }

                    NPStringFog.decode("") -> {
                        App.eventViewModelInstance.codeResult.value = it.key
                    }
                }
            } else {
                dismissLoadingExt()
                imageCodePopup?.let { imageCodePopup ->
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
                    imageCodePopup.toggle()
                    imageCodePopup.setErrorStatus(true)
                } ?: run {
                    Log.e(NPStringFog.decode(""), NPStringFog.decode(""))
                }
            }
        }

        viewModel.loginData.observe(this) {
            it?.let {
                MMKVUtil.setToken(it.access_token)
                MMKVUtil.setRefreshToken(it.refresh_token)
                viewModel.requestUserInfoData()
            } ?: run {
                dismissLoadingExt()
            }
        }

        viewModel.loginError.observe(this) {
            dismissLoadingExt()
            Log.e(NPStringFog.decode(""), NPStringFog.decode("") + it)
        }

        viewModel.userInfoData.observe(this) {
            dismissLoadingExt()
            it?.let {
                CacheUtil.setUserBean(it.toJson())
                MMKVUtil.setUserId(it.id.toString())
                MMKVUtil.setIsLogin(true)
                App.eventViewModelInstance.loginChange.value = true
                ChatMessageSharedPreferencesHelper(requireContext()).clearAllPrefData()
                loginDialog.dismiss()
                if (action == NPStringFog.decode("")) {

                }
            }
        }

        viewModel.registerData.observe(this) {
            it?.let {
                MMKVUtil.setIsLogin(true)
                MMKVUtil.setToken(it.access_token)
                MMKVUtil.setRefreshToken(it.refresh_token)
                viewModel.requestUserInfoData()
                App.eventViewModelInstance.loginChange.value = true
                showToast(NPStringFog.decode(""))
            } ?: run {
                dismissLoadingExt()
            }
        }

        viewModel.registerErrorResponse.observe(this) {
            dismissLoadingExt()
            binding.tvIncorrectOtpCode.text = it.message
            binding.tvIncorrectOtpCode.isVisible = true
            binding.etCode.setText(NPStringFog.decode(""))
            binding.etCode.requestFocus()
            requestFocusDelayed(binding.etCode)
            binding.et1.setText(NPStringFog.decode(""))
            binding.et2.setText(NPStringFog.decode(""))
            binding.et3.setText(NPStringFog.decode(""))
            binding.et4.setText(NPStringFog.decode(""))
            binding.et5.setText(NPStringFog.decode(""))
            binding.et6.setText(NPStringFog.decode(""))
        }

        App.eventViewModelInstance.codeResult.observe(this) {
            dismissLoadingExt()
            it?.let {
                showLoadingExt(false)
                if (action == NPStringFog.decode("")) {
                    viewModel.requestSecurityQuestion(
                        binding.etForgetNamet.text.toString(), it
                    )
                } else {
                    viewModel.requestRegisterSecurityQuestion(
                        binding.etPhoneEmailForSignupInput.text.toString(), it
                    )
                }
                App.eventViewModelInstance.codeResult.value = null
            }
        }

        viewModel.codeData.observe(this) {
            dismissLoadingExt()
            showToast(NPStringFog.decode(""))
            binding.etCode.requestFocus()
            requestFocusDelayed(binding.etCode)
            countDownTimer = object : CountDownTimer(60_000L, 1_000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                }
            }
            countDownTimer.start()
        }
    }

}
