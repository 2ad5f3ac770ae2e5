/*
 * Shows a feedback screen in which the user picks one question option from a three-column grid,
 * types text, and submits both through the feedback view model. initData reads the two intent
 * extras and builds the adapter. setView and setListener then use that adapter. When the view
 * model's feedbackData emits, createObserver shows a success toast and closes the screen.
 */
package com.mivenia.app.ui.player

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivenia.app.R
import com.mivenia.app.adapter.PlayFeedBackQuestionAdapter
import com.mivenia.app.databinding.ActivityDetailFeedbackBinding
import com.mivenia.app.viewmodel.FeedBackViewModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class DetailFeedbackActivity : BaseVMActivity<FeedBackViewModel, ActivityDetailFeedbackBinding>() {

    /**
     * Filled in initData from the extras that startActivity puts on the intent.
     */
    private var extraId: String = ""
    private var extraTitle: String = ""
    private var content: String = ""
    /**
     * Stays empty until a grid item is tapped.
     */
    private var selectedValue: String = ""
    /**
     * Assigned in initData; setView and setListener read it, so they must run after it or the
     * lateinit access throws.
     */
    private lateinit var adapter: PlayFeedBackQuestionAdapter
    override fun setView() {
        super.setView()
        mRootView.showTitle(resources.getString(R.string.str_suggestion))
        mRootView.hideBackImg()
        mRootView.showRightTxt(getString(R.string.str_submit)){
            content = mBinding.contentEt.text.toString().trim()
            // The text is trimmed first, so input of only spaces counts as empty and nothing is
            // sent.
            if (content.isEmpty()) {
                showToast(NPStringFog.decode(""))
            } else {
                // The option and the text go as one string, so with no option picked and text
                // "slow" the third argument is ",slow".
                mViewModel.requestFeedbackData(extraId, extraTitle, "$selectedValue,$content")
            }
        }
        val gridLayoutManager = GridLayoutManager(this, 3)
        mRootView.findViewById<RecyclerView>(R.id.recycleViewQuestion).layoutManager = gridLayoutManager
        mRootView.findViewById<RecyclerView>(R.id.recycleViewQuestion).adapter = adapter
    }
    override fun createObserver() {
        super.createObserver()
        mViewModel.feedbackData.observe(this) {
            showToast(R.string.str_submit_feedback_success)
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // When the extra is absent, getStringExtra gives null and toString() turns it into the
        // text "null", not an empty string.
        extraId = intent.getStringExtra(NPStringFog.decode("")).toString()
        extraTitle = intent.getStringExtra(NPStringFog.decode("")).toString()
        adapter = PlayFeedBackQuestionAdapter(mViewModel.feedBackLocal)
    }
    override fun setListener() {
        super.setListener()
        // Moves the highlight to the tapped cell and redraws the whole grid.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.select = position
            adapter.notifyDataSetChanged()
            // The index is taken from feedBackLocal, the same list the adapter was built with.
            selectedValue = mViewModel.feedBackLocal[position].value.toString()
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityDetailFeedbackBinding.inflate(layoutInflater)
        return mBinding.root
    }

    companion object {
        fun startActivity(context: Context?, windId: String, title: String) {
            val intent = Intent(context, DetailFeedbackActivity::class.java)
            intent.putExtra(NPStringFog.decode(""), windId)
            intent.putExtra(NPStringFog.decode(""), title)
            // With a null context nothing is started.
            if (context != null) {
                context.startActivity(intent)
            }
        }
    }
}
