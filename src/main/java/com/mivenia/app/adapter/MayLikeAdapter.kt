/*
 * Binds recommendation cards into a grid cell with a cover image, name, type, label and a dynamic
 * line. The cover height is derived from a third of the screen width. Callers set isEditing and
 * mSelectedArray to drive the two checkmark images.
 */
package com.mivenia.app.adapter

import com.sylatro.library.base.BaseApp
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.utils.UIUtil
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import obfuse.NPStringFog

class MayLikeAdapter(mData: MutableList<RecommendListBean>) :
    BaseQuickAdapter<RecommendListBean, BaseViewHolder>(R.layout.adapter_collect, mData),
    LoadMoreModule {
    /**
     * This holds selection state keyed by adapter position and is read only while isEditing is
     * true; a position with no entry counts as unselected.
     */
    var mSelectedArray = SparseArray<Boolean>()
    var isEditing = false
    override fun convert(holder: BaseViewHolder, item: RecommendListBean) {
        val ivPic = holder.getView<ImageView>(R.id.iconImg)
        val tvVideoName = holder.getView<TextView>(R.id.titleTv)
        val tvVideoVersion = holder.getView<TextView>(R.id.typeTv)
        val tvVideoType = holder.getView<TextView>(R.id.dynamicTv)
        val tvVideoTag = holder.getView<TextView>(R.id.labeTv)
        if (item.cover.isNullOrBlank()) {
            GlideUtil.loadOval(context, ivPic, R.drawable.ic_default_big, 4)
        } else {
            GlideUtil.loadOval(context, ivPic, item.cover, 4)
        }

        // The cell width is a third of the screen minus 48dp, and the height keeps a 114:153
        // ratio. For example, 1080px at 3x density gives (1080-144)/3 = 312 wide and 312*153/114 =
        // 418 high after integer truncation. If screenWidth is null, the layout params are left
        // unchanged.
        BaseApp.screenWidth?.let {
            val newWidth = (it - UIUtil.dip2px(context, 48)) / 3
            ivPic.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,newWidth*153/114 )
        }

        tvVideoName.text=item.name
        tvVideoVersion.text=item.type_name
        if (item.label.isNullOrBlank()){
            tvVideoTag.visibility=View.GONE
        }else{
            tvVideoTag.text=  item.label
            tvVideoTag.visibility=View.VISIBLE
            // This truncation runs only when a label exists. It writes back into item, and a later
            // rebind gives the same text because it takes the same first five characters and
            // appends the same suffix.
            if(item.dynamic.length>5){
                item.dynamic= item.dynamic.substring(0,5)+NPStringFog.decode("")
            }
        }
        tvVideoType.text=item.dynamic
        val ivChecked = holder.getView<ImageView>(R.id.iv_checked)
        val ivCheckedn = holder.getView<ImageView>(R.id.iv_checked1)
        // A selected row hides iv_checked, shows iv_checked1 and returns early so the last line
        // cannot hide it. An unselected row in edit mode shows only iv_checked, and outside edit
        // mode both images are hidden.
        if (isEditing) {
            if (mSelectedArray.indexOfKey(holder.adapterPosition) >= 0) {
                if (mSelectedArray[holder.adapterPosition]) {
                    ivChecked.visibility = View.INVISIBLE
                    ivCheckedn.visibility = View.VISIBLE
                    return
                }
            }
            ivChecked.visibility = View.VISIBLE
        }else{
            ivChecked.visibility = View.INVISIBLE
        }
        ivCheckedn.visibility = View.INVISIBLE
    }

}
