package com.mivenia.app.ui.newlogin

import android.app.Dialog
import android.content.res.ColorStateList
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.mivenia.app.R
import com.mivenia.app.databinding.BottomSheetFragmentLoginSignupBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import obfuse.NPStringFog

class LoginSignupBottomSheetFragment :
    BottomSheetDialogFragment() {
    private lateinit var dialog: Dialog
    private lateinit var binding: BottomSheetFragmentLoginSignupBinding

    private var action: String = NPStringFog.decode("")

    // Opens the soft keyboard for the given input field
    private fun showSoftInput(text: EditText) {
        val inputMethodManager =
            requireContext().getSystemService(NPStringFog.decode("")) as InputMethodManager
        inputMethodManager.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun updatePasswordStrength() {
        val password = binding.etPassword.text.toString()
        when {
            password.length in 8..25 -> {
                binding.tvInfo.setTextColor(
                    resources.getColor(
                        R.color.tv_password_info_correct_color
                    )
                )
                binding.tvInfo.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tv_password_info_correct_color
                    )
                )
            }

            password.isEmpty() -> {
                binding.tvInfo.setTextColor(
                    resources.getColor(
                        R.color.text_hint_color
                    )
                )
                binding.etPassword.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.edittext_hint_color)
                )
            }

            else -> {
                binding.tvInfo.setTextColor(
                    resources.getColor(
                        R.color.tv_password_info_color
                    )
                )
                binding.etPassword.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.tv_password_info_color
                    )
                )
            }
        }
        updateSignupButtonState()
    }

    //forgetpassword
    private fun showForgotPasswordView() {
        attachTextWatchers()
        action = NPStringFog.decode("")
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE
        binding.clLoginInput.visibility = View.GONE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.GONE
        binding.clSecurityQuestion.visibility = View.GONE
        binding.clForgetPassword.visibility = View.VISIBLE
        binding.tvIncorrectOtpCode.visibility = View.GONE
        binding.tvNoUser.visibility = View.GONE
        binding.btnLoginSignup.visibility = View.VISIBLE
        binding.tvOr.visibility = View.GONE
        binding.ivBackPhoneEmail.visibility = View.INVISIBLE
        binding.tvLoginOrSignup.text = getString(R.string.forgot_password)
        binding.btnLoginSignup.text = getString(R.string.confirm)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
        binding.btnLoginSignup.isEnabled = false
        binding.btnLoginSignup.setTextColor(
            resources.getColor(
                R.color.button_login_text_color_hint
            )
        )
    }

    /////loginview
    private fun showLoginView() {
        attachTextWatchers()
        action = NPStringFog.decode("")
        dialog.setCancelable(true)
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE
        binding.clLoginInput.visibility = View.VISIBLE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.GONE
        binding.clVerification.visibility = View.GONE
        binding.clSecurityQuestion.visibility = View.GONE
        binding.buttonSo.visibility = View.GONE
        binding.ivBackPhoneEmail.visibility = View.INVISIBLE
        binding.btnLoginSignup.visibility = View.VISIBLE
        binding.tvLoginOrSignup.text = getString(R.string.login)
        binding.btnLoginSignup.text = getString(R.string.login)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
    }

    ///////////////////////////////////////////////////////////////////////////
    // resetPassword
    ///////////////////////////////////////////////////////////////////////////
    private fun showResetPasswordView() {
        action = NPStringFog.decode("")
        binding.clForgetPassword.visibility = View.GONE
        binding.clSecurityQuestion.visibility = View.GONE
        binding.clResetPassword.visibility = View.VISIBLE
        binding.tvLoginOrSignup.text = NPStringFog.decode("")
        binding.btnLoginSignup.text = getString(R.string.confirm)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
        binding.btnLoginSignup.isEnabled = false
        hideKeyboard(binding.etQuestionAnswer)
    }

}
