/*
 * Recolors the password field, its underline view and the two hint labels of the login/signup
 * sheet after every edit. afterTextChanged runs three checks in order on the current text. First,
 * its length picks the colour of tvInfo, viewPassword and the field tint. Second, a regex match
 * picks the colour of passwordInfo. Third, a combined check either paints both labels in the
 * correct colour or resets the underline and tint and gives the login button its hint look. Later
 * steps overwrite colours set by earlier ones, so this order decides what the user sees.
 */
package com.mivenia.app.ui.newlogin

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import com.mivenia.app.R
import com.mivenia.app.databinding.BottomSheetFragmentLoginSignupBinding

import obfuse.NPStringFog

class PasswordTextWatcher(
    private val binding: BottomSheetFragmentLoginSignupBinding,
    private val fragment: LoginSignupBottomSheetFragment,
): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // 在文本改变之前调用
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 在文本改变时调用
    }

    override fun afterTextChanged(s: Editable?) {
        val pattern = Regex(NPStringFog.decode(""))


        // Length rule: 8 to 25 characters uses the correct colour, 0 uses the neutral hint
        // colours, and 1–7 or more than 25 uses the warning colour.
        if (binding.etPassword.text.toString().length in 8..25){
            binding.tvInfo.setTextColor(fragment.resources.getColor(R.color.tv_password_info_correct_color))
            binding.viewPassword.setBackgroundColor(fragment.resources.getColor(R.color.tv_password_info_correct_color))
            binding.etPassword.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(fragment.requireContext(), R.color.tv_password_info_correct_color))
        }else if (binding.etPassword.text.toString().length == 0){
            binding.tvInfo.setTextColor(fragment.resources.getColor(R.color.text_hint_color))
            binding.viewPassword.setBackgroundColor(fragment.resources.getColor(R.color.edittext_hint_color))
            binding.etPassword.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(fragment.requireContext(), R.color.edittext_hint_color))
        }else{
            binding.tvInfo.setTextColor(fragment.resources.getColor(R.color.tv_password_info_color))
            binding.viewPassword.setBackgroundColor(fragment.resources.getColor(R.color.tv_password_info_color))
            binding.etPassword.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(fragment.requireContext(), R.color.tv_password_info_color))
        }

        if (pattern.matches(binding.etPassword.text.toString())){
            binding.passwordInfo.setTextColor(fragment.resources.getColor(R.color.tv_password_info_correct_color))
        }else{
            binding.passwordInfo.setTextColor(fragment.resources.getColor(R.color.text_hint_color))
        }

        // This step uses the length of etReEnterPassword, not etPassword, so the result depends on
        // both fields. When it fails, the underline and tint chosen above go back to the hint
        // colour and the button gets its hint background and text colour, but its enabled state is
        // left unchanged.
        if (pattern.matches(binding.etPassword.text.toString()) && binding.etReEnterPassword.text.toString()
                .length in 8..25
        ){
            binding.tvInfo.setTextColor(fragment.resources.getColor(R.color.tv_password_info_correct_color))
            binding.passwordInfo.setTextColor(fragment.resources.getColor(R.color.tv_password_info_correct_color))
        }else{

            binding.viewPassword.setBackgroundColor(fragment.resources.getColor(R.color.edittext_hint_color))
            binding.etPassword.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(fragment.requireContext(), R.color.edittext_hint_color))

            binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
            binding.btnLoginSignup.setTextColor(fragment.resources.getColor(R.color.button_login_text_color_hint))
            binding.etPassword.setTextColor(fragment.resources.getColor(R.color.white))
        }
    }

}
