package com.mivenia.app.ui.newlogin

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.core.content.ContextCompat
import com.mivenia.app.R
import com.mivenia.app.databinding.BottomSheetFragmentLoginSignupBinding
import com.mivenia.app.ext.setOnDebouncedClickListener
import com.mivenia.app.viewmodel.LoginViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylatro.library.ext.showLoadingExt
import obfuse.NPStringFog

class LoginSignupBottomSheetFragment : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetFragmentLoginSignupBinding
    private var currentState = NPStringFog.decode("")

    private lateinit var viewModel: LoginViewModel

    private var canOpenUrl: Boolean = true;

    private fun setupListeners() {
        binding.cl.setOnClickListener {
            clearInputErrors(this, it)
        }

        binding.ivWechat.setOnDebouncedClickListener {
            showLoadingExt(false)
            canOpenUrl = true
            viewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
        }
        binding.ivQq.setOnDebouncedClickListener {
            showLoadingExt(false)
            canOpenUrl = true
            viewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
        }
        binding.ivWeibo.setOnDebouncedClickListener {
            showLoadingExt(false)
            canOpenUrl = true
            viewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
        }
        binding.ivGoogle.setOnDebouncedClickListener {
            showLoadingExt(false)
            canOpenUrl = true
            viewModel.requestSocialLoginUrl(NPStringFog.decode(""), "")
        }


        binding.clLoginSignupButton.setOnClickListener { resetLoginForm(this, it) }

        binding.tvRegister.setOnClickListener { resetSignupForm(this, it) }
        binding.clSignupButton.setOnClickListener {  }
        binding.clSignupWithEmail.setOnClickListener {  }
        binding.clSignupWithPhone.setOnClickListener { resetSignupFormForPhone(this, it) }

        binding.ivBackPhoneEmail.setOnClickListener { onStepAction(this, it) }
        binding.ivCancelPhoneEmail.setOnClickListener { dismissDialog(this, it) }

        binding.etPasswordForLoginInput.transformationMethod = PasswordTransformationMethod()
        binding.ivEyeForLoginInput.setOnClickListener { toggleLoginPasswordVisibility(this, it) }
        binding.etPasswordForSignupInput.transformationMethod = PasswordTransformationMethod()
        binding.ivEyeForSignupInput.setOnClickListener { toggleSignupPasswordVisibility(this, it) }
        binding.etQuestionAnswer.transformationMethod = PasswordTransformationMethod()
        binding.ivEyeAnswer.setOnClickListener { toggleAnswerVisibility(this, it) }

        binding.etPhoneEmailForLoginInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etPhoneEmailForLoginInput.text.length < 8 || binding.etPasswordForLoginInput.text.isEmpty()) {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.isEnabled = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.btnLoginSignup.isClickable = true
                    binding.btnLoginSignup.isEnabled = true
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                }
            }
        })

        binding.etForgetNamet.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etForgetNamet.text.length < 5 ) {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.isEnabled = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                } else {
                    binding.btnLoginSignup.isClickable = true
                    binding.btnLoginSignup.isEnabled = true
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                }
                binding.etForgetNamet.setTextColor(resources.getColor(R.color.white))
            }
        })

        binding.etQuestionAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etQuestionAnswer.text.isEmpty()) {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.isEnabled = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                } else {
                    binding.btnLoginSignup.isClickable = true
                    binding.btnLoginSignup.isEnabled = true
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                }
                binding.etQuestionAnswer.setTextColor(resources.getColor(R.color.white))
            }
        })

        binding.etPassword.addTextChangedListener(etPasswordTextWatcher(binding))

        binding.viewReEnterPassword.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))

        binding.etReEnterPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updatePasswordStrength()
            }
        })

        binding.etPassword.transformationMethod = PasswordTransformationMethod()
        binding.ivEye.setOnClickListener { togglePasswordVisibility(this, it) }

        binding.etReEnterPassword.transformationMethod = PasswordTransformationMethod()
        binding.ivEyeReEnter.setOnClickListener { toggleReEnterPasswordVisibility(this, it) }

        binding.etPhoneEmailForLoginInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onLoginPhoneEmailFocusChanged(this, v, hasFocus)
        }

        binding.etPasswordForLoginInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onLoginPasswordFocusChanged(this, v, hasFocus)
        }

        binding.etPhoneEmailForSignupInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onSignupPhoneEmailFocusChanged(this, v, hasFocus)
        }

        binding.etPasswordForSignupInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onSignupPasswordFocusChanged(this, v, hasFocus)
        }

        binding.etPhoneEmailForSignupInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etPasswordForSignupInput.text.toString().matches(Regex(NPStringFog.decode(""))) && binding.etPasswordForSignupInput.text.toString().length in 8..25 && binding.etPhoneEmailForSignupInput.text.toString().length in 8..25 && binding.etPhoneEmailForSignupInput.text.toString().matches(
                        Regex(NPStringFog.decode(""))
                    )
                ) {
                    if (binding.etPhoneEmailForSignupInput.text.isEmpty()) {
                        binding.btnLoginSignup.isClickable = false
                        binding.btnLoginSignup.isEnabled = false
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    } else {
                        binding.btnLoginSignup.isClickable = true
                        binding.btnLoginSignup.isEnabled = true
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    }
                } else {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                }

                // Underline and tint of the phone/email field reflect its own validity
                if (binding.etPhoneEmailForSignupInput.text.toString().length in 8..25 && binding.etPhoneEmailForSignupInput.text.toString().matches(
                        Regex(NPStringFog.decode(""))
                    )) {
                    binding.viewPhoneEmailForSignupInput.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.etPhoneEmailForSignupInput.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.tv_password_info_correct_color))
                } else {
                    if (binding.etPhoneEmailForSignupInput.text.isEmpty()) {
                        binding.viewPhoneEmailForSignupInput.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
                        binding.etPhoneEmailForSignupInput.backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.edittext_hint_color))
                    } else {
                        binding.viewPhoneEmailForSignupInput.setBackgroundColor(resources.getColor(R.color.tv_password_info_color))
                        binding.etPhoneEmailForSignupInput.backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.tv_password_info_color))
                    }
                }
            }
        })

        binding.etPasswordForLoginInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val passwordPattern = Regex(NPStringFog.decode(""))

                if (binding.etPasswordForLoginInput.text.length < 5 || binding.etPhoneEmailForLoginInput.text.isEmpty()) {
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.isEnabled = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.btnLoginSignup.isClickable = true
                    binding.btnLoginSignup.isEnabled = true
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    binding.etPasswordForLoginInput.setTextColor(resources.getColor(R.color.white))
                }
            }
        })

        binding.etPasswordForSignupInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val passwordPattern = Regex(NPStringFog.decode(""))
                if (binding.etPasswordForSignupInput.text.toString().length !in 8..25) {
                    if (binding.etPasswordForSignupInput.text.isEmpty()) {
                        binding.tvPasswordLength.setTextColor(resources.getColor(R.color.text_hint_color))
                        binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
                        binding.viewPasswordForSignupInput.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
                        binding.etPasswordForSignupInput.backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(requireContext(), R.color.edittext_hint_color)
                            )
                    } else {
                        binding.tvPasswordLength.setTextColor(resources.getColor(R.color.tv_password_info_color))
                        binding.viewPasswordForSignupInput.setBackgroundColor(resources.getColor(R.color.tv_password_info_color))
                        binding.etPasswordForSignupInput.backgroundTintList =
                            ColorStateList.valueOf(
                                ContextCompat.getColor(requireContext(), R.color.tv_password_info_color)
                            )
                    }
                } else {
                    binding.tvPasswordLength.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.viewPasswordForSignupInput.setBackgroundColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.etPasswordForSignupInput.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(requireContext(), R.color.tv_password_info_correct_color)
                    )
                }

                if (binding.etPasswordForSignupInput.text.toString().matches(passwordPattern)) {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                } else {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_alert_color))
                }
                if (binding.etPasswordForSignupInput.text.toString().isEmpty()) {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.text_hint_color))
                }

                if (binding.etPasswordForSignupInput.text.toString().matches(passwordPattern) && binding.etPasswordForSignupInput.text.toString().length in 8..25 && binding.etPhoneEmailForSignupInput.text.toString().length in 8..25 && binding.etPhoneEmailForSignupInput.text.toString().matches(
                        Regex(NPStringFog.decode(""))
                    )
                ) {
                    binding.tvPasswordInfo.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    binding.tvPasswordLength.setTextColor(resources.getColor(R.color.tv_password_info_correct_color))
                    if (binding.etPhoneEmailForSignupInput.text.isEmpty()) {
                        binding.btnLoginSignup.isClickable = false
                        binding.btnLoginSignup.isEnabled = false
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    } else {
                        binding.btnLoginSignup.isClickable = true
                        binding.btnLoginSignup.isEnabled = true
                        binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
                        binding.btnLoginSignup.setTextColor(resources.getColor(R.color.white))
                    }
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                } else if (binding.etPasswordForSignupInput.text.isEmpty()) {
                    binding.viewPasswordForSignupInput.setBackgroundColor(resources.getColor(R.color.edittext_hint_color))
                    binding.etPasswordForSignupInput.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.edittext_hint_color))
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.viewPasswordForSignupInput.setBackgroundColor(resources.getColor(R.color.tv_password_info_color))
                    binding.etPasswordForSignupInput.backgroundTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.edittext_hint_color))
                    binding.btnLoginSignup.isClickable = false
                    binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnLoginSignup.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                    binding.etPasswordForSignupInput.setTextColor(resources.getColor(R.color.white))
                }
            }
        })

        binding.tvDropdown.setOnClickListener { onCustomPopupClick(this, it) }
        binding.tvForgotPassword.setOnClickListener { onSubmitClick(this, it) }
        binding.btnLoginSignup.setOnClickListener { onActionButtonClick(this, it) }

        binding.etInvitationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etInvitationCode.text.isNotEmpty()) {
                    binding.etInvitationCode.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.etInvitationCode.setTextColor(resources.getColor(R.color.edittext_hint_color))
                }
            }
        })
    }

}
