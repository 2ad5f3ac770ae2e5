package com.mivenia.app.ui.newlogin

import android.app.Dialog
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.mivenia.app.R
import com.mivenia.app.databinding.BottomSheetFragmentLoginSignupBinding
import com.mivenia.app.model.QuestionVO
import com.mivenia.app.viewmodel.LoginViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylatro.library.ext.showLoadingExt
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

class LoginSignupBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var viewModel: LoginViewModel
    lateinit var binding: BottomSheetFragmentLoginSignupBinding
    lateinit var dialog: Dialog
    private var forgetMode = false
    // Shared by the password and re-enter password eye icons
    private var isPasswordVisible = false
    private var selectedQuestion: QuestionVO? = null
    private var action: String = NPStringFog.decode("")
    private var phoneEmailErrorMessage: String = password

    // 上锁图标点击事件
    private fun togglePasswordVisibility(view: View) {
        if (isPasswordVisible) {
            isPasswordVisible = false
            binding.ivEye.setImageResource(R.drawable.ic_eye_close)
            binding.etPassword.transformationMethod = PasswordTransformationMethod()
        } else {
            isPasswordVisible = true
            binding.ivEye.setImageResource(R.drawable.ic_eye_open)
            binding.etPassword.transformationMethod = null
        }
        updatePasswordStrength()
        binding.etPassword.setSelection(binding.etPassword.text.length)
    }

    private fun toggleReEnterPasswordVisibility(view: View) {
        if (isPasswordVisible) {
            isPasswordVisible = false
            binding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_close)
            binding.etReEnterPassword.transformationMethod = PasswordTransformationMethod()
        } else {
            isPasswordVisible = true
            binding.ivEyeReEnter.setImageResource(R.drawable.ic_eye_open)
            binding.etReEnterPassword.transformationMethod = null
        }
        updatePasswordStrength()
        binding.etReEnterPassword.setSelection(binding.etReEnterPassword.text.length)
    }

    private fun onLoginPhoneEmailFocusChange(view: View, hasFocus: Boolean) {
        binding.etPhoneEmailForLoginInput.setBackgroundColor(0)
    }

    private fun onLoginPasswordFocusChange(view: View, hasFocus: Boolean) {
        binding.etPasswordForLoginInput.setBackgroundColor(0)
    }

    private fun onSignupPhoneEmailFocusChange(view: View, hasFocus: Boolean) {
        binding.etPhoneEmailForSignupInput.setBackgroundColor(0)
    }

    private fun onSignupPasswordFocusChange(view: View, hasFocus: Boolean) {
        binding.etPasswordForSignupInput.setBackgroundColor(0)
    }

    private fun onShowPopupClick(view: View) {
        showCustomPopup()
    }

    private fun onForgotPasswordClick(view: View) {
        showForgotPasswordView()
    }

    // action button
    private fun onActionClick(view: View) {
        when (action) {
            NPStringFog.decode("") -> {
                LogUtil.d(NPStringFog.decode("") + forgetMode)
                if (forgetMode) {
                    selectedQuestion?.let {
                        val selectedQuestionId = it.id
                        viewModel.checkAnswer(
                            selectedQuestionId,
                            binding.etQuestionAnswer.text.toString(),
                            binding.etForgetNamet.text.toString(),
                        )
                    }
                    return
                }
                viewModel.requestUserCaptcha()
            }
            NPStringFog.decode("") -> {
                val password = binding.etReEnterPassword.text.toString()
                viewModel.resetPassword(binding.etPassword.text.toString(), password)
            }

            NPStringFog.decode("") -> {
                val regex = Regex(NPStringFog.decode(""))

                // 注册时需要输入每个参数

                if (!isValidInput(binding.etPhoneEmailForSignupInput.text.toString())) {
                    showToast(phoneEmailErrorMessage)
                    return
                }


                if (binding.etPasswordForSignupInput.text.toString().length < 6) {
                    showToast(NPStringFog.decode(""))
                    return
                }

                if (!regex.matches(binding.etPasswordForSignupInput.text.toString())) {
                    showToast(getString(R.string.password_info))
                    return
                }

                showLoadingExt(false)
                viewModel.requestUserCaptcha()
            }
            NPStringFog.decode("") -> {

                showLoadingExt(false)
                viewModel.requestUserCaptcha()
            }
            NPStringFog.decode("") -> {

                LogUtil.d(NPStringFog.decode("") + selectedQuestion.toJson())
                if (selectedQuestion != null && binding.etQuestionAnswer.text.isNotEmpty()) {
                    if (forgetMode) {
                        selectedQuestion?.let {
                            val selectedQuestionId = it.id
                            viewModel.checkAnswer(
                                selectedQuestionId,
                                binding.etQuestionAnswer.text.toString(),
                                binding.etForgetNamet.text.toString(),
                            )
                        }

                    } else {
                        viewModel.registerQuestion.value?.session_token?.let { token ->
                            val phone = binding.etPhoneEmailForSignupInput.text.toString()
                            val password = binding.etPasswordForSignupInput.text.toString()
                            val questionId = selectedQuestion?.id ?: 1
                            val answer = binding.etQuestionAnswer.text.toString()
                            viewModel.registerWithUserName(phone, password, questionId, answer, token)
                        }

                    }
                }
                binding.tvIncorrectOtpCode.visibility = View.GONE
            }
        }
    }
}
