/*
 * Lists feedback reasons as single-choice chips and highlights the row whose layout position
 * equals select.
 */
package com.mivenia.app.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.FeedbackBean

import obfuse.NPStringFog
import androidx.core.content.ContextCompat

/**
 * 播放信息反馈
 */
class PlayFeedBackQuestionAdapter(mDatas: MutableList<FeedbackBean>, var select: Int = -1) :
    BaseQuickAdapter<FeedbackBean, BaseViewHolder>(R.layout.adapter_detail_feedback_question, mDatas) {

    override fun convert(helper: BaseViewHolder, item: FeedbackBean) {
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        tv_name.text = item.name
        // With the default select of -1 no row matches, so every chip starts unselected. A new
        // select value only shows once rows are bound again.
        if (select == helper.layoutPosition) {
            tv_name.setBackgroundResource(R.drawable.superplayer_window_settings_speed_select)
        } else {
            tv_name.setBackgroundResource(R.drawable.shape_r4_1affffff)
        }
        // Text stays white in both states, so only the background marks the choice.
        tv_name.setTextColor(ContextCompat.getColor(context, R.color.white))
    }
}
