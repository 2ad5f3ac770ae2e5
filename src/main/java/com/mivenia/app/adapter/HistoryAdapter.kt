/*
 * Binds watch-history entries to rows that show a cover, titles, episode, label and percent
 * watched, with a group header on the first row of each group. isEditing and mSelectedArray are
 * plain mutable state that callers set. When isEditing is false, both check images are hidden.
 * When it is true, the selection decides which check image shows, so callers must refresh the rows
 * after changing either one.
 */
package com.mivenia.app.adapter

import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.MovieHistoryBean
import com.sylatro.library.util.image.GlideUtil
import obfuse.NPStringFog

class HistoryAdapter(mData: MutableList<MovieHistoryBean>) :
    BaseQuickAdapter<MovieHistoryBean, BaseViewHolder>(R.layout.adapter_history, mData) {


    override fun convert(helper: BaseViewHolder, item: MovieHistoryBean) {
        val icon = helper.getView<ImageView>(R.id.iconImg)
        val groupName = helper.getView<TextView>(R.id.tvGroupName)
        val tag = helper.getView<TextView>(R.id.tagTv)
        val root = helper.getView<LinearLayout>(R.id.rootLayout)

        if (item.movie_cover.isNullOrBlank()) {
            GlideUtil.loadOval(context, icon, R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, icon, item.movie_cover, 4)
        }


        helper.setText(R.id.tvGroupName, item.title)
        helper.setText(R.id.dynamicTv, item.movie_dynamic)
        helper.setText(R.id.titleTv, item.movie_name)
        helper.setText(R.id.numTv, item.episode_name)

        if (item.label.isNullOrBlank()) {
            tag.visibility = View.GONE
        } else {
            tag.text = item.label
            tag.visibility = View.VISIBLE
        }
        // Percent watched uses integer math, and a duration of 0 is guarded so there is no
        // division by zero. For example, current_time 450 of duration 1800 gives 45000 / 1800 =
        // 25.
        val speed = if (item.duration != 0) item.current_time * 100 / item.duration else 0
        // Zero, from no progress or from less than 1 percent (e.g. 10 of 1800 gives 1000 / 1800 =
        // 0), takes the second text.
        if (speed != 0) {
            helper.setText(R.id.speedTv, NPStringFog.decode("") + speed + "")
        } else {
            helper.setText(R.id.speedTv, NPStringFog.decode(""))
        }
        // The header and its background colour apply when the item's position is 0 or when the row
        // is the first in the list, so the list always opens with a header.
        if (item.position == 0 || helper.layoutPosition == 0) {
            groupName.visibility = View.VISIBLE
            root.setBackgroundColor(
                Color.parseColor(NPStringFog.decode(""))
            )
        } else {
            groupName.visibility = View.GONE
            root.setBackgroundColor(
                Color.parseColor(NPStringFog.decode(""))
            )
        }


        val ivUncheck = helper.getView<ImageView>(R.id.iv_checked)
        val ivCheck = helper.getView<ImageView>(R.id.iv_checked1)
        if (isEditing) {
            // A row shows as checked only when its adapter position is a key in mSelectedArray and
            // its value is true. A missing key counts as unchecked.
            if (mSelectedArray.indexOfKey(helper.adapterPosition) >= 0 && mSelectedArray?.get(helper.adapterPosition)!!) {
                ivUncheck.visibility = View.INVISIBLE
                ivCheck.visibility = View.VISIBLE
            } else {
                ivUncheck.visibility = View.VISIBLE
                ivCheck.visibility = View.INVISIBLE
            }
        } else {
            // GONE, not INVISIBLE, so the check images take up no space outside edit mode.
            ivUncheck.visibility = View.GONE
            ivCheck.visibility = View.GONE
        }


    }

    var isEditing = false

    /**
     * Keys are adapter positions and values mark whether that row is selected.
     */
    var mSelectedArray = SparseArray<Boolean>()

}
