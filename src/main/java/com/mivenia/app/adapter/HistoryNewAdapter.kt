/*
 * Shows watch history as groups, each row holding its own vertical list of entries drawn by
 * HistoryChildAdapter. Every bind builds a fresh child adapter over the group's list, passes down
 * isEditing, and wires the child callbacks to two shared lambdas. These forward entry taps to the
 * listener and add each selection delta to totalSelectedCount, reporting the new total through
 * onChildSelect.
 */
package com.mivenia.app.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.MovieHistoryBean
import com.mivenia.app.model.PlayHistoryBean
import com.sylatro.library.util.LogUtil

import obfuse.NPStringFog

class HistoryNewAdapter (mData:MutableList<PlayHistoryBean>, listener: OnFilterClickListener): BaseQuickAdapter<PlayHistoryBean, BaseViewHolder>(
    R.layout.history_parent_item,
    mData){
    val listener: OnFilterClickListener
    /**
     * Copied into each child adapter at bind time, so rows must be rebound after changing it.
     */
    var isEditing=false
    var isFilter=false
    private var isFilterShow = false

    init {
        this.listener = listener

    }

    /**
     * Running total of selected entries across all groups, fed by selectCount.
     */
    private var totalSelectedCount=0

    override fun convert(holder: BaseViewHolder, item: PlayHistoryBean) {
        val groupName = holder.getView<TextView>(R.id.tvGroupName)
        val descriptionTv = holder.getView<TextView>(R.id.descriptionTv)
        val select_click_area = holder.getView<LinearLayout>(R.id.select_click_area)
        val switchonoff = holder.getView<ImageView>(R.id.switchonoff)
        val historyChildRv = holder.getView<RecyclerView>(R.id.historyChildRv)

        groupName.text = item.title

        val adapter = HistoryChildAdapter(
            item.list,
            childListener, selectCount)
        historyChildRv.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false)
        historyChildRv.adapter = adapter
        adapter.isEditing=isEditing
        adapter.notifyDataSetChanged()
        // Ignored while editing. The icon is picked from the value before toggling, so on becomes
        // off and off becomes on; only this row's switch icon changes.
        select_click_area.setOnClickListener {
            if(!isEditing){
                switchonoff.setImageResource(if(isFilter) R.drawable.icon_switch_off else R.drawable.icon_switch_on_new)
                totalSelectedCount=0;
                isFilter=!isFilter
                listener.let {
                    it.onFilterClick(isFilter)
                }

        }
        }

    }

    /**
     * Each child sends +1 or -1; ticking two entries then unticking one reports 1, 2, then 1.
     */
    private val selectCount = { i:Int ->
        LogUtil.d(NPStringFog.decode("") + i)
        totalSelectedCount += i
        LogUtil.d(NPStringFog.decode("") + totalSelectedCount)
        listener.let{
            it.onChildSelect(totalSelectedCount)
        }
    }



    private val childListener = { item: MovieHistoryBean ->
        listener.let {
            it.onChildClick(item)
        }
    }

    /**
     * Zeroes the total without notifying the listener.
     */
    fun resetTotalSelectCount(){
        totalSelectedCount=0
    }
    interface OnFilterClickListener {
        fun onFilterClick(isFilter: Boolean)
        fun onChildClick(item: MovieHistoryBean)
        fun onChildSelect(count: Int)

    }

}
