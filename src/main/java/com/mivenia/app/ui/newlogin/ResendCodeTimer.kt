/*
 * Runs a 60-second countdown that ticks once per second. While it runs, the login/signup button is
 * kept unclickable and shows the remaining time. When it finishes, the button is restored as a
 * clickable resend-code button. Each tick writes straight into the fragment's binding.
 */
package com.mivenia.app.ui.newlogin

import android.os.CountDownTimer

import com.mivenia.app.R

import obfuse.NPStringFog

class ResendCodeTimer(
    private val fragment: LoginSignupBottomSheetFragment
) : CountDownTimer(60*1000L, 1000L) {
    override fun onFinish() {
        fragment.binding.btnLoginSignup.isClickable = true
        fragment.binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg)
        fragment.binding.btnLoginSignup.setTextColor(fragment.resources.getColor(R.color.white))
        fragment.binding.btnLoginSignup.text = fragment.getString(R.string.resend_code)
    }

    override fun onTick(millisUntilFinished: Long) {

        // The remaining milliseconds are floored to whole seconds and split into minutes and
        // seconds for the format, e.g. 59400 ms gives 59, which becomes 0 and 59.
        val seconds = (millisUntilFinished / 1000).toInt()
        val timeString = String.format(NPStringFog.decode(""), seconds / 60, seconds % 60)



        fragment.binding.btnLoginSignup.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
        fragment.binding.btnLoginSignup.setTextColor(fragment.resources.getColor(R.color.white))
        fragment.binding.btnLoginSignup.isClickable = false
        fragment.binding.btnLoginSignup.text =
            timeString.split(NPStringFog.decode(""))[1]+ NPStringFog.decode("")
    }


}
