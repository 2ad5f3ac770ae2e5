/*
 * Renders a watch-history list in one layout: entries with position -1 are group headers and all
 * others are movie rows, chosen by which part is visible. Edit mode depends on isEditing and
 * mSelectedArray, which callers set and rebind after changing. convert reads them to choose which
 * checkbox image shows. getItemViewType reports the same header/row split, while convert branches
 * on position again itself.
 */
package com.mivenia.app.adapter

import android.graphics.Color
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.MovieHistoryBean
import com.sylatro.library.util.image.GlideUtil
import obfuse.NPStringFog

class ShortHistoryAdapter(private val mData: MutableList<MovieHistoryBean>) : BaseQuickAdapter<MovieHistoryBean,BaseViewHolder>(R.layout.adapter_history_short,mData){
    /**
     * 是否为编辑列表
     */
    var isEditing  = false
    /**
     * 选中的数组
     */
    var mSelectedArray = SparseArray<Boolean>()

    /**
     * View types returned by getItemViewType; only one layout resource is passed to the
     * constructor.
     */
    companion object{
        /**
         * 时间分隔
         */
        const val VIEW_TYPE_TIME_DIVIDER = 0
        /**
         * 电影item
         */
        const val VIEW_TYPE_MOVIE_ITEM = 1
    }

    override fun convert(holder: BaseViewHolder, item: MovieHistoryBean) {
        val iconImg = holder.getView<ImageView>(R.id.iconImg)
        val tvGroupName = holder.getView<TextView>(R.id.tvGroupName)
        val tagTv = holder.getView<TextView>(R.id.tagTv)
        val rootLayout = holder.getView<RelativeLayout>(R.id.rootLayout)
        val rlItem = holder.getView<RelativeLayout>(R.id.rl_item)
        // A null or blank cover loads the default drawable, so the image is reset on every bind.
        if(item.movie_cover.isNullOrBlank()){
            GlideUtil.loadOval(context,iconImg,R.drawable.ic_default_big,4)
        }else{
            GlideUtil.loadOval(context,iconImg,item.movie_cover,4)
        }
        holder.setText(R.id.tvGroupName,item.title)
        holder.setText(R.id.dynamicTv,item.movie_dynamic)
        holder.setText(R.id.titleTv,item.movie_name)
        holder.setText(R.id.numTv,item.episode_name)
        if(item.label.isNullOrBlank()){
            tagTv.visibility = View.GONE
        }else {
            tagTv.text = item.label
            tagTv.visibility = View.VISIBLE
        }

        val emptyPercent = NPStringFog.decode("")
        // Integer percent watched: current_time 45 and duration 120 give 4500 / 120 = 37. A zero
        // duration yields 0 instead of dividing by zero.
        val watchPercent = if(item.duration!=0){
            item.current_time * 100 / item.duration
        }else{
            0
        }
        // Only a nonzero percent is shown; anything under 1%, such as 1 * 100 / 200 = 0, shows the
        // empty text instead.
        if(item.duration!=0 && watchPercent != 0) {
            holder.setText(R.id.speedTv,"${NPStringFog.decode("")}${watchPercent}")
        } else {
            holder.setText(R.id.speedTv,emptyPercent)
        }

        val screenWidth = context.resources.displayMetrics.widthPixels

        TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32f,
                context.resources.displayMetrics
        )
        Log.d(NPStringFog.decode(""),NPStringFog.decode("") + item.position)
        // Header rows stretch the group title to the full screen width and hide the movie part;
        // the root background color differs between the two branches.
        if(item.position==-1) {
            val lp = tvGroupName.layoutParams as RelativeLayout.LayoutParams
            lp.width = screenWidth
            tvGroupName.layoutParams = lp

            tvGroupName.visibility = View.VISIBLE
            rlItem.visibility = View.GONE
            rootLayout.setBackgroundColor(Color.parseColor(NPStringFog.decode("")))

        } else {
            tvGroupName.visibility = View.GONE
            rlItem.visibility = View.VISIBLE
            rootLayout.setBackgroundColor(Color.parseColor(NPStringFog.decode("")))
        }

        val ivChecked = holder.getView<ImageView>(R.id.iv_checked)
        val ivCheckedSelected = holder.getView<ImageView>(R.id.iv_checked1)
        // In edit mode, a row whose adapterPosition maps to true in mSelectedArray shows the
        // selected image and returns early. Missing or false entries show the empty box. Outside
        // edit mode the empty box is hidden.
        if (isEditing) {
            if (mSelectedArray.indexOfKey(holder.adapterPosition) >= 0) {
                val selectedBox = mSelectedArray.get(holder.adapterPosition)
                if (selectedBox) {
                    ivChecked.visibility = View.INVISIBLE
                    ivCheckedSelected.visibility = View.VISIBLE
                    return
                }
            }
            ivChecked.visibility = View.VISIBLE
        } else {
            ivChecked.visibility = View.INVISIBLE
        }
        // Reached on every path except the selected one, so a recycled holder never keeps a stale
        // selected image.
        ivCheckedSelected.visibility = View.INVISIBLE
    }
    /**
     * Indexes mData directly, so position must lie within the list.
     */
    override fun getItemViewType(position: Int): Int {
        return if(mData[position].position==-1) {
            VIEW_TYPE_TIME_DIVIDER
        } else {
            VIEW_TYPE_MOVIE_ITEM
        }
    }
}
