/*
 * Collects a feedback title and body from two text fields, checks them when the header's submit
 * text is tapped, and passes valid input to the view model. When the view model's feedbackData
 * emits, the activity shows a success toast and finishes. The feedback option list comes from the
 * app config when that config has loaded and provides one; otherwise it comes from the view
 * model's local list.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.mivenia.app.R
import com.mivenia.app.databinding.ActivityFeedbackBinding
import com.mivenia.app.model.FeedbackBean
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.FeedBackViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class FeedbackActivity : BaseVMActivity<FeedBackViewModel, ActivityFeedbackBinding>() {

    private var feedbackList: List<FeedbackBean> = ArrayList()
    private lateinit var title: String
    private lateinit var content: String

    companion object {

        fun startActivity(context: Context?) {
            val intent = Intent(context, FeedbackActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Any emitted value, whatever its content, is treated as success, so one result closes the
        // screen.
        mViewModel.feedbackData.observe(this){
            showToast(R.string.str_submit_feedback_success)
            finish()
        }
    }

    override fun getRootLayout(): View {
        mBinding= ActivityFeedbackBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        // The config list is used only if config init succeeded and its feedback is non-null, so a
        // loaded config without feedback still falls back to the local list.
        feedbackList = if (AppConfigModel.isAppConfigInitSuccess() && AppConfigModel.appConfig.feedback != null) {
            AppConfigModel.appConfig.feedback
        } else {
            mViewModel.feedBackLocal
        }
        mRootView.showTitle(resources.getString(R.string.str_suggestion))
        mRootView.showRightTxt(getString(R.string.str_submit)) {
            title = mBinding.titleEt.text.toString().trim()
            content = mBinding.contentEt.text.toString().trim()
            // Checks run in this order and stop at the first failure, so at most one toast shows.
            // Lengths are measured after trimming: a 25-character title fails before the content
            // is looked at, and content must be 5 to 300 characters.
            if (TextUtils.isEmpty(title)) {
                showToast(R.string.str_title_no_empty)
            } else if (TextUtils.isEmpty(content)) {
                showToast(R.string.str_content_no_empty)
            } else if (title.length > 20) {
                showToast(R.string.str_title_length)
            } else if (content.length > 300) {
                showToast(R.string.str_content_length)
            } else if (content.length < 5) {
                showToast(R.string.str_content_length_short)
            } else {
                mViewModel.requestFeedbackData(NPStringFog.decode(""), title, content)
            }
        }
    }
}
