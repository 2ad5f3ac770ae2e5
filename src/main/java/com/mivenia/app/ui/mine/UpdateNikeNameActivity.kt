/*
 * Edits either the nickname or the user name, depending on the integer passed to startActivity: 0
 * selects the nickname and any other value selects the user name. initData reads the two extras
 * and sets the matching title and hint. setView prefills the field and disables the submit button,
 * and the text watcher re-enables it while the field holds text. A click sends the trimmed text to
 * the matching view-model request, and when nickNameData emits, the screen sets IS_DONE, shows a
 * toast and closes.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityUpdateNikeNameBinding
import com.mivenia.app.utils.config.IS_DONE
import com.mivenia.app.viewmodel.UserInfoViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

/**
 * The view model and the binding come from the generic arguments; the binding is assigned in
 * getRootLayout before the other hooks use mBinding.
 */
class UpdateNikeNameActivity :
    BaseVMActivity<UserInfoViewModel, ActivityUpdateNikeNameBinding>() {

    companion object {
        fun startActivity(context: Context?, nickName: String, type: Int) {
            val intent = Intent(context, UpdateNikeNameActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), nickName)
            intent.putExtra(NPStringFog.decode(""), type)
            context?.startActivity(intent)
        }
    }

    /**
     * Holds the value passed in the intent until a submit click overwrites it with the trimmed
     * field text.
     */
    private var nickName: String = NPStringFog.decode("")
    private var nameType: Int = 0

    override fun createObserver() {
        super.createObserver()
        mViewModel.nickNameData.observe(this) {
            // Any emission, whatever its value, sets the shared IS_DONE flag before the toast and
            // finish.
            IS_DONE = true
            showToast(NPStringFog.decode(""))
            finish()
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityUpdateNikeNameBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()
        nickName = intent.getStringExtra(NPStringFog.decode("")).orEmpty()
        // A missing extra falls back to 0, so the screen then opens in nickname mode.
        nameType = intent.getIntExtra(NPStringFog.decode(""), 0)
        if (nameType == 0) {
            mBinding.tvTitle.text = getString(R.string.change_nickname)
            mBinding.etName.hint = NPStringFog.decode("")
        } else {
            mBinding.tvTitle.text = getString(R.string.change_user_name)
            mBinding.etName.hint = NPStringFog.decode("")
        }
    }

    override fun setListener() {
        super.setListener()
        mBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        //编辑框
        mBinding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The raw, untrimmed text is checked, so a field holding only "  " enables the
                // button, but the click trims it to empty and shows the toast instead of sending a
                // request.
                if (mBinding.etName.text.isNotEmpty()) {
                    mBinding.btnNext.isClickable = true
                    mBinding.btnNext.isEnabled = true
                    mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg)
                    mBinding.btnNext.setTextColor(resources.getColor(R.color.white))
                } else {
                    mBinding.btnNext.isClickable = false
                    mBinding.btnNext.isEnabled = false
                    mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
                    mBinding.btnNext.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
                }
            }
        })
        mBinding.btnNext.setOnClickListener {
            // For example, "  ab " is stored as "ab" before the empty check and the request.
            if (null != mBinding.etName.text)
                nickName = mBinding.etName.text.toString().trim()
            if (nickName.isEmpty()) {
                showToast(if (nameType == 0) NPStringFog.decode("") else NPStringFog.decode(""))
            } else {
                // The same nameType choice as in initData: 0 calls the nickname request, and any
                // other value calls the user-name request.
                if (nameType == 0) {
                    mViewModel.requestSetNickNameData(nickName)
                } else {
                    mViewModel.requestSetUserNameData(nickName)
                }
            }
        }
    }

    override fun setView() {
        super.setView()
        mBinding.etName.setText(nickName)
        // The button starts disabled with the hint styling even though the field is prefilled, and
        // only afterTextChanged seeing non-empty text turns it back on.
        mBinding.btnNext.isClickable = false
        mBinding.btnNext.isEnabled = false
        mBinding.btnNext.setBackgroundResource(R.drawable.button_login_signup_bg_hint)
        mBinding.btnNext.setTextColor(resources.getColor(R.color.button_login_text_color_hint))
    }
}
