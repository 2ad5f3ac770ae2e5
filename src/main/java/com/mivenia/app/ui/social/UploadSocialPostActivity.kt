/*
 * Screen for composing a social post, shown with its title bar hidden. The cancel icon goes
 * through onBackPressed. Both back and finish replace the default window transition with slide
 * animations. Listeners are attached for the add area and the text field's focus changes.
 */
package com.mivenia.app.ui.social

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityUploadSocialPostBinding
import com.mivenia.app.viewmodel.SocialViewModel
import com.sylatro.library.base.activity.BaseVMActivity

class UploadSocialPostActivity : BaseVMActivity<SocialViewModel, ActivityUploadSocialPostBinding>() {

    override fun getRootLayout(): View {
        mBinding = ActivityUploadSocialPostBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        super.initData()
        mRootView.hideTitleBar()

    }

    /**
     * overridePendingTransition runs after super so it applies to the closing transition. It is
     * set on both the back and finish paths, so either way of leaving slides out.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top)
    }

    override fun createObserver() {
        super.createObserver()
    }

    override fun setView() {
        super.setView()
    }

    override fun setListener() {
        super.setListener()
        mBinding.apply {
            // Routes through onBackPressed so the cancel icon gets the same exit animation as the
            // system back action.
            ivCancel.setOnClickListener {
                onBackPressed()
            }

            clAdd.setOnClickListener {
            }

            etText.setOnFocusChangeListener { _, hasFocus ->
            }
        }
    }

    companion object {
        /**
         * Returns the Intent instead of starting it, so the caller decides how to launch the
         * screen.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, UploadSocialPostActivity::class.java)
        }
    }
}
