package com.mivenia.app.ui.newlogin

import android.app.Dialog
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.mivenia.app.R
import com.mivenia.app.databinding.BottomSheetFragmentLoginSignupBinding
import com.mivenia.app.model.QuestionVO
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import obfuse.NPStringFog

class LoginSignupBottomSheetFragment : BottomSheetDialogFragment() {

    lateinit var binding: BottomSheetFragmentLoginSignupBinding
    lateinit var sheetDialog: Dialog
    private var phoneMode = false // false: 邮箱模式, true: 手机模式
    private var isLoading = false
    private var isCaptchaRequired = false

    private var selectedQuestion: QuestionVO? = null
    private var action = NPStringFog.decode("")


    companion object {
        private val noOpClick = View.OnClickListener { }
        private val noOpClickSecond = View.OnClickListener { }
    }


    private fun clearInputErrors(argument: View) {
        hideKeyboard(binding.etCode)
        hideKeyboard(binding.etPhoneEmailForLoginInput)
        hideKeyboard(binding.etPasswordForLoginInput)
        hideKeyboard(binding.etPhoneEmailForSignupInput)
        hideKeyboard(binding.etPasswordForSignupInput)
    }


    private fun resetLoginForm(argument: View) {
        binding.etPasswordForLoginInput.setText(NPStringFog.decode(""))
        binding.etPasswordForLoginInput.setText(NPStringFog.decode(""))
        showLoginView()
    }

    private fun resetSignupForm(argument: View) {
        binding.etPhoneEmailForSignupInput.setText(NPStringFog.decode(""))
        binding.etPasswordForSignupInput.setText(NPStringFog.decode(""))
        binding.etInvitationCode.setText(NPStringFog.decode(""))
        binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
        switchMode(false)
    }

    private fun resetSignupFormForPhone(argument: View) {
        binding.etPhoneEmailForSignupInput.setText(NPStringFog.decode(""))
        binding.etPasswordForSignupInput.setText(NPStringFog.decode(""))
        binding.etInvitationCode.setText(NPStringFog.decode(""))
        binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
        switchMode(true)
    }

    private fun onStepAction(argument: View) {
        when (action) {
            NPStringFog.decode(""), NPStringFog.decode("") -> showLoginView()
            NPStringFog.decode("") -> showLoginView2()
            NPStringFog.decode("") -> {
                switchMode(phoneMode)
                selectedQuestion = null
                binding.etQuestionAnswer.setText(NPStringFog.decode(""))
            }
            NPStringFog.decode("") -> {
                // Recognised action with nothing to do
            }
        }
    }

    private fun dismissDialog(argument: View) {
        sheetDialog.dismiss()
    }

    private fun toggleLoginPasswordVisibility(argument: View) {
        if (isLoading) {
            isLoading = false
            binding.ivEyeForLoginInput.setImageResource(R.drawable.ic_eye_close)
            binding.etPasswordForLoginInput.transformationMethod = PasswordTransformationMethod()
        } else {
            isLoading = true
            binding.ivEyeForLoginInput.setImageResource(R.drawable.ic_eye_open)
            binding.etPasswordForLoginInput.transformationMethod = null
        }
        binding.etPasswordForLoginInput.setSelection(binding.etPasswordForLoginInput.text.length)
    }

    private fun toggleSignupPasswordVisibility(argument: View) {
        if (isCaptchaRequired) {
            isCaptchaRequired = false
            binding.ivEyeForSignupInput.setImageResource(R.drawable.ic_eye_close)
            binding.etPasswordForSignupInput.transformationMethod = PasswordTransformationMethod()
        } else {
            isCaptchaRequired = true
            binding.ivEyeForSignupInput.setImageResource(R.drawable.ic_eye_open)
            binding.etPasswordForSignupInput.transformationMethod = null
        }
        binding.etPasswordForSignupInput.setSelection(binding.etPasswordForSignupInput.text.length)
    }

    private fun toggleAnswerVisibility(argument: View) {
        if (isLoading) {
            isLoading = false
            binding.ivEyeAnswer.setImageResource(R.drawable.ic_eye_close)
            binding.etQuestionAnswer.transformationMethod = PasswordTransformationMethod()
        } else {
            isLoading = true
            binding.ivEyeAnswer.setImageResource(R.drawable.ic_eye_open)
            binding.etQuestionAnswer.transformationMethod = null
        }
        binding.etQuestionAnswer.setSelection(binding.etQuestionAnswer.text.length)
    }

}
