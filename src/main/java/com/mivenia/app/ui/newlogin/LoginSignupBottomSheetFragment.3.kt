package com.mivenia.app.ui.newlogin

import android.app.Dialog
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.mivenia.app.R
import com.mivenia.app.databinding.BottomSheetFragmentLoginSignupBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import obfuse.NPStringFog

class LoginSignupBottomSheetFragment : BottomSheetDialogFragment() {
    lateinit var binding: BottomSheetFragmentLoginSignupBinding
    lateinit var sheetDialog: Dialog
    private var forgetMode = false
    private var phoneMode = false
    private var action = NPStringFog.decode("")
    private fun setForgetMode(isForget: Boolean = false) {
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE
        binding.clLoginInput.visibility = View.GONE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.GONE

        if (isForget) {
            action = NPStringFog.decode("")

            binding.clSecurityQuestion.visibility = View.VISIBLE
            binding.tvIncorrectOtpCode.visibility = View.GONE
            binding.btnLoginSignup.visibility = View.VISIBLE
            binding.tvOr.visibility = View.GONE
            binding.ivBackPhoneEmail.visibility = View.INVISIBLE
            binding.tvQ.visibility = View.GONE
            binding.tvDropdown.visibility = View.GONE
            binding.tvQuestion.visibility = View.VISIBLE
            binding.securityHint.visibility = View.GONE
            binding.clForgetPassword.visibility = View.GONE
            forgetMode = true
            hideKeyboard(binding.etForgetNamet)

        } else {
            action = NPStringFog.decode("")

            binding.tvQ.visibility = View.VISIBLE
            binding.tvQuestion.visibility = View.GONE
            binding.tvDropdown.visibility = View.VISIBLE
            binding.clSecurityQuestion.visibility = View.VISIBLE
            binding.tvIncorrectOtpCode.visibility = View.GONE
            binding.btnLoginSignup.visibility = View.VISIBLE
            binding.tvOr.visibility = View.GONE
            binding.securityHint.visibility = View.VISIBLE
            binding.clForgetPassword.visibility = View.GONE
            forgetMode = false
            attachTextWatchers()
        }

        binding.btnLoginSignup.isEnabled = false
        binding.tvLoginOrSignup.text = if (isForget) NPStringFog.decode("") else NPStringFog.decode("")
        binding.btnLoginSignup.setTextColor(
            resources.getColor(
                R.color.button_login_text_color_hint
            )
        )
        binding.btnLoginSignup.text = getString(R.string.confirm)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
    }

    private fun setPhoneMode(isPhone: Boolean) {
        attachTextWatchers()
        action = NPStringFog.decode("")
        phoneMode = isPhone
        binding.clLoginSignup.visibility = View.GONE
        binding.clPhoneMail.visibility = View.VISIBLE

        binding.clLoginInput.visibility = View.GONE
        binding.clSignupPhoneEmail.visibility = View.GONE
        binding.clSignupInput.visibility = View.VISIBLE
        binding.ivBackPhoneEmail.visibility = View.VISIBLE
        binding.clVerification.visibility = View.GONE
        binding.clSecurityQuestion.visibility = View.GONE
        binding.btnLoginSignup.visibility = View.VISIBLE

        binding.tvLoginOrSignup.text = NPStringFog.decode("")
        binding.btnLoginSignup.text = getString(R.string.str_register)
        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
        binding.btnLoginSignup.setTextColor(
            resources.getColor(
                R.color.button_login_text_color_hint
            )
        )
    }

    private fun showLoginView2() {
        attachTextWatchers()
        action = NPStringFog.decode("")

        sheetDialog.setCancelable(true)

        binding.clLoginSignup.visibility = View.VISIBLE
        binding.clPhoneMail.visibility = View.GONE
    }

    private fun hideKeyboard(view: EditText) {
        val imm = requireContext().getSystemService(NPStringFog.decode("")) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0) // Ẩn bàn phím
    }

    private fun isValidInput(input: String): Boolean {
        Regex(NPStringFog.decode(""))
        Regex(NPStringFog.decode(""))
        return true
    }
}
