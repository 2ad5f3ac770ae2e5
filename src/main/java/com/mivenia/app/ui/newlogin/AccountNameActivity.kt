/*
 * Collects a user name for the account through a text field with a clear icon, a save button and a
 * skip link. The text watcher swaps the clear icon and the button and text colours as the field
 * becomes empty or non-empty. Save sends the text unchanged to requestSetUserNameData, and skip
 * calls requestAdvertConfig instead. The screen closes when userNameData emits or when activeCall
 * emits a non-null value, and both finish and back navigation play the
 * slide_in_bottom/slide_out_top transition.
 */
package com.mivenia.app.ui.newlogin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View.OnFocusChangeListener

import androidx.lifecycle.Observer

import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityAccountNameBinding
import com.mivenia.app.viewmodel.AccountNameViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

import android.view.View

class AccountNameActivity : BaseVMActivity<AccountNameViewModel, ActivityAccountNameBinding>() {

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
    }

    override fun setView() {
        super.setView()
    }

    override fun setListener() {
        super.setListener()
        val binding = mBinding
        // Runs both on gaining and on losing focus, and sets the field background to transparent
        // each time.
        binding.etName.onFocusChangeListener =
            OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                binding.etName.setBackgroundColor(Color.TRANSPARENT) //清除背景颜色变化
            }
        // 监听编辑框输入
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // 当输入框内容不为空，则显示清除按钮并设置颜色
                if (binding.etName.text.toString().length > 0) {
                    binding.ivCancel.visibility = View.VISIBLE
                    binding.etName.setTextColor(resources.getColor(R.color.white))
                    binding.btnSave.setBackgroundResource(R.drawable.button_login_signup_bg)
                    binding.btnSave.setTextColor(resources.getColor(R.color.white))
                } else {
                    binding.ivCancel.visibility = View.GONE
                    binding.etName.setTextColor(resources.getColor(R.color.text_hint_color))
                    binding.btnSave.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    binding.btnSave.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                }
            }
        })
        // Hides the icon and applies the empty-state colours directly, instead of relying on the
        // watcher's reaction to setText.
        binding.ivCancel.setOnClickListener { v: View? ->
            binding.etName.setText(NPStringFog.decode(""))
            binding.ivCancel.visibility = View.GONE
            binding.etName.setTextColor(resources.getColor(R.color.text_hint_color))
            binding.btnSave.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
            binding.btnSave.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
        }

        //完成
        binding.btnSave.setOnClickListener { v: View? ->
            if (binding.etName.text.toString().length == 0) {
                showToast(NPStringFog.decode(""))
            } else {
                // The text is sent as typed, without trimming, so "  " passes the length check and
                // is submitted as is.
                mViewModel.requestSetUserNameData(binding.etName.text.toString())
            }
        }
        //跳过
        binding.tvSkip.setOnClickListener { v: View? ->
            mViewModel.requestAdvertConfig()
        }
    }

    override fun createObserver() {
        super.createObserver()
        // The emitted names array is not used; any emission shows the toast and closes the screen.
        mViewModel.userNameData.observe(this, Observer { names: Array<String>? ->
            showToast(NPStringFog.decode(""))
            finish()
        })
        // Both true and false close the screen, and only a null value is ignored.
        mViewModel.activeCall.observe(this, Observer { active: Boolean? -> if (active != null) finish() })
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish so that it sets the exit animation for this close, and
        // every finish call, including those from the observers, gets the same slide.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        // Back presses get the same slide transition as finish.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
    }

    override fun getRootLayout(): View {
        mBinding = ActivityAccountNameBinding.inflate(layoutInflater)
        return mBinding.root
    }

    companion object {
        /**
         * Only builds the intent; the caller decides how to start it.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, AccountNameActivity::class.java)
        }
    }
}
