/*
 * Binds each AdsBean to one list row, loading its image as an oval and showing its name as the
 * row's text.
 */
package com.mivenia.app.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.AdsBean
import com.sylatro.library.util.image.GlideUtil

class AdsAdapter(mData: MutableList<AdsBean>) : BaseQuickAdapter<AdsBean, BaseViewHolder>(R.layout.adapter_ads, mData) {

    override fun convert(helper: BaseViewHolder, item: AdsBean) {
        val iconCiv: ImageView? = helper.getView(R.id.iconImg)
        // The item's content field is used as the image source, and 2 is passed as GlideUtil's
        // extra argument.
        GlideUtil.loadOval(context, iconCiv, item.content, 2)
        helper.getView<TextView>(com.mivenia.app.R.id.nameTv).text = item.name
    }

}
