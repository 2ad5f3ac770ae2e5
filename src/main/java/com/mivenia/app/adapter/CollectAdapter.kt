/*
 * Binds collected items into a grid. Each row shows the cover, title, type, label and dynamic
 * text, with check marks while editing. Cover height follows a third of the screen width.
 * Selection lives in mSelectedArray, keyed by adapter position, and isEditing decides whether
 * check marks appear. Callers toggle these fields and refresh.
 */
package com.mivenia.app.adapter

import com.sylatro.library.base.BaseApp
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.ColllectItemBean
import com.mivenia.app.utils.UIUtil
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog

class CollectAdapter(mData: MutableList<ColllectItemBean>) : BaseQuickAdapter<ColllectItemBean, BaseViewHolder>(R.layout.adapter_collect, mData), LoadMoreModule {
    /**
     * Only affects check-mark visibility; the adapter never changes it itself.
     */
    var isEditing: Boolean = false
    /**
     * Maps adapter position to a selected flag; keys go stale if items are inserted or removed.
     */
    var mSelectedArray: SparseArray<Boolean> = SparseArray()

    fun clearSelectedArray() {
        mSelectedArray.clear()
    }

    override fun convert(helper: BaseViewHolder, item: ColllectItemBean) {
        val iconCiv: ImageView =  helper.getView(R.id.iconImg)
        val titleTv: TextView = helper.getView(R.id.titleTv)
        val typeTv: TextView = helper.getView(R.id.typeTv)
        val dynamicTv: TextView = helper.getView(R.id.dynamicTv)
        val labeTv: TextView = helper.getView(R.id.labeTv)

        // A null or blank cover falls back to the bundled default image.
        if (item.movie_cover.isNullOrBlank()) {
            GlideUtil.loadOval(context, iconCiv, R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, iconCiv, item.movie_cover, 4)
        }
        // For example, width 1080 px and dip2px giving 144 yields (1080-144)/3 = 312, and integer
        // math gives height 312*153/114 = 418. The -1 width is MATCH_PARENT.
        var width = BaseApp.screenWidth
        if (width != null) {
            width = (width - UIUtil.dip2px(context, 48)) / 3
            val height = width * 153 / 114
            val params = RelativeLayout.LayoutParams(-1, height)
            iconCiv.setLayoutParams(params)
        }
        titleTv.text = item.movie_name
        typeTv.text = item.type_name

        // Only a non-blank label is shown; GONE removes its space otherwise.
        if (item.label.isNullOrBlank()) {
            labeTv.visibility = View.GONE
        } else {
            labeTv.text = item.label
            labeTv.visibility = View.VISIBLE

            // Truncation happens only when a label is present. It overwrites the model's field, so
            // later binds see the shortened text.
            if (item.movie_dynamic.length > 5) {
                val temp = item.movie_dynamic.substring(0, 5)
                item.movie_dynamic = temp + NPStringFog.decode("")
            }
        }
        dynamicTv.text = item.movie_dynamic

        val iv = helper.getView<ImageView>(R.id.iv_checked)
        val iv1 = helper.getView<ImageView>(R.id.iv_checked1)
        if (isEditing) {
            // A position counts as selected only if its key exists and its value is true; the
            // indexOfKey check guards the !! on get.
            if (mSelectedArray.indexOfKey(helper.adapterPosition) >= 0 && mSelectedArray.get(helper.adapterPosition)!!) {
                // iv marks an unselected item in edit mode and iv1 a selected one; outside edit
                // mode both are hidden.
                iv.visibility = View.INVISIBLE
                iv1.visibility = View.VISIBLE
            } else {
                iv.visibility = View.VISIBLE
                iv1.visibility = View.INVISIBLE
            }
        } else {
            iv.visibility = View.INVISIBLE
            iv1.visibility = View.INVISIBLE
        }
    }

}
