/*
 * Shows the feedback form as a full-screen popup over a host, not as its own screen. The init
 * block runs in a fixed order: choose the option list, build the adapter, inflate the view, then
 * attach listeners, because each step reads what the previous one set. The view model comes from
 * the given store owner, so the popup shares it with that owner. When feedbackData turns non-null,
 * the popup dismisses itself.
 */
package com.mivenia.app.ui.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import com.mivenia.app.R
import com.mivenia.app.adapter.PlayFeedBackQuestionAdapter
import com.mivenia.app.databinding.ActivityDetailFeedbackBinding
import com.mivenia.app.model.FeedbackBean
import com.mivenia.app.viewmodel.AppConfigModel
import com.mivenia.app.viewmodel.FeedBackViewModel
import com.sylatro.library.util.showToast
import obfuse.NPStringFog

class DetailFeedbackWindow(private val context: Context, private val extra: String, private val lifecycleOwner: LifecycleOwner,
    owner: ViewModelStoreOwner): PopupWindow(context){

    private lateinit var binding: ActivityDetailFeedbackBinding
    private lateinit var adapter: PlayFeedBackQuestionAdapter
    private var content: String = ""
    /**
     * Fetched from the owner's store, so it is the same instance the owner and its other users
     * see.
     */
    private val viewModel: FeedBackViewModel = ViewModelProvider(owner).get(FeedBackViewModel::class.java)
    private var selectedValue: String = ""
    private var feedbackList: List<FeedbackBean> = mutableListOf()
    init {
        // The remote list from the app config is used only when the config loaded and holds a
        // feedback list; otherwise the local list is used.
        feedbackList = if (AppConfigModel.isAppConfigInitSuccess() && AppConfigModel.appConfig.feedback != null) {
            AppConfigModel.appConfig.feedback!!
        } else {
            viewModel.feedBackLocal
        }

        initAdapter()
        initView()
        initListeners()

        // With these settings the keyboard can open for the text field and the window resizes
        // instead of being covered.
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // This runs after initView sets it to false, so the popup ends up with clipping enabled.
        isClippingEnabled = true

    }

    private fun initAdapter() {
        // The adapter gets a copy of feedbackList in the same order, so a grid position also
        // indexes feedbackList.
        adapter = PlayFeedBackQuestionAdapter(feedbackList.toMutableList())
    }
    private fun initView() {
        binding = ActivityDetailFeedbackBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        // Touches outside the popup do not close it; the root touch listener handles dismissal
        // instead.
        isOutsideTouchable = false
        isClippingEnabled = false
        binding.recycleViewQuestion.layoutManager = GridLayoutManager(context, 3)
        binding.recycleViewQuestion.adapter = adapter
        setBackgroundDrawable(ColorDrawable(0x66000000))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.select = position
            adapter.notifyDataSetChanged()
            selectedValue = feedbackList[position].value.toString()
        }
        // Tied to lifecycleOwner, so the observer is removed when that owner is destroyed, not
        // when the popup closes.
        viewModel.feedbackData.observe(lifecycleOwner) {
            if (it != null) {
                dismiss()
            }
        }

        binding.ivSubmit.setOnClickListener {
            content = binding.contentEt.text.toString().trim()
            if (content.isEmpty()) {
                showToast(NPStringFog.decode(""))
            } else {
                // Unlike the activity, the text and the selected value go as separate arguments,
                // and an empty selectedValue is sent as is.
                viewModel.requestFeedbackData(extra, content, selectedValue)
            }
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        // A release above the top of ll_area closes the popup, which lets a tap on the dimmed area
        // count as a dismiss.
        binding.root.setOnTouchListener { _, motionEvent ->
            val top = binding.root.findViewById<View>(R.id.ll_area).top
            if ((motionEvent.y.toInt() < top) && ((motionEvent.action == MotionEvent.ACTION_UP))) {
                dismiss()
            }
            // Returning true consumes every touch on the root, including ones that do not dismiss.
            true
        }
    }

}
