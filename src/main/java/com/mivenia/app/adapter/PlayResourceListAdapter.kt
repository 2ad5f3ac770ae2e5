/*
 * Binds playback source rows and decides per row, from pointType and the item's type, whether to
 * show the row, collapse it to zero size, or only log it. Shown rows get the name, optional tips,
 * a total count and a selection mark for the row at index select. Holders are recycled, so the
 * shown path restores the full width and wrapped height that the collapse path may have set to
 * zero.
 */
package com.mivenia.app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.PlayResourceListBean
import com.sylatro.library.util.LogUtil

import obfuse.NPStringFog

/**
 * 播放资源列表adapter
 */
class PlayResourceListAdapter(mData: MutableList<PlayResourceListBean>, var select: Int = 0, var pointType: Int = 2) : BaseQuickAdapter<PlayResourceListBean, BaseViewHolder>(R.layout.adapter_player_resources, mData) {

    override fun convert(holder: BaseViewHolder, item: PlayResourceListBean) {

        //外布局
        val rl_itemview = holder.getView<LinearLayout>(R.id.rl_itemview)
        //是否选中
        val tvSelect = holder.getView<ImageView>(R.id.tvSelect)
        //tv_name
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        //tv_tips
        val tv_tips = holder.getView<TextView>(R.id.tv_tips)
        //tv_count
        val tv_count = holder.getView<TextView>(R.id.tv_count)
        //tv_name
        holder.setText(R.id.tv_name, item.name)
        // Blank or null tips hide the tips view, so a recycled row does not keep old text.
        if (!item.tips.isNullOrBlank()) {
            holder.setText(R.id.tv_tips, item.tips)
            holder.setGone(R.id.tv_tips, false)
        } else {
            holder.setGone(R.id.tv_tips, true)
        }
        // Traced cases: pointType 1 with type 1 only logs the position. Otherwise any non-zero
        // type or pointType shows the row; for example, the default pointType 2 shows every type.
        // Only type 0 with pointType 0 is collapsed.
        if(pointType == 1 && item.type == 1){
            LogUtil.d(NPStringFog.decode(""),holder.layoutPosition.toString())
        }else if(item.type != 0 || pointType != 0){
            //显示内容
            holder.setGone(R.id.rl_itemview, false)
            //重新布局
            val layoutParams: RecyclerView.LayoutParams =
                rl_itemview.layoutParams as RecyclerView.LayoutParams
            // The cast to RecyclerView.LayoutParams only holds when rl_itemview is the row's root
            // view.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            rl_itemview.layoutParams = layoutParams

            holder.setGone(R.id.tv_count, false)
            holder.setText(R.id.tv_count, "" + item.total + NPStringFog.decode(""))

            // Both branches set the same backgrounds and name color, with type 1 names in
            // color_ffd583. Only the tvSelect check mark differs.
            if (select == holder.layoutPosition) {
                tv_tips.setBackgroundResource(R.drawable.shape_r4_1affffff)
                tv_count.setBackgroundResource(R.drawable.shape_r4_1affffff)
                tvSelect.visibility = View.VISIBLE
                tv_name.setTextColor(if(item.type == 1) ContextCompat.getColor(context,R.color.color_ffd583) else -0x19000001)
            } else {
                tv_tips.setBackgroundResource(R.drawable.shape_r4_1affffff)
                tv_count.setBackgroundResource(R.drawable.shape_r4_1affffff)
                tvSelect.visibility = View.GONE
                tv_name.setTextColor(if(item.type == 1) ContextCompat.getColor(context,R.color.color_ffd583) else -0x19000001)
            }
            // Returning here keeps a shown row from falling through to the collapse below.
            return
        }
        //隐藏内容
        holder.setGone(R.id.rl_itemview, true)
        //重新布局
        val layoutParams: RecyclerView.LayoutParams =
            holder.itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = 0
        layoutParams.height = 0
        holder.itemView.layoutParams = layoutParams
    }
}
