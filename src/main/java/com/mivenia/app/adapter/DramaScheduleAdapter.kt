/*
 * Fills a recommendation grid in which normal entries show a cover, name, label, type and a short
 * dynamic text. Entries with localADTag 1 show one advert image instead. getDefItemViewType turns
 * that flag into type 1 or 0, and onCreateDefViewHolder builds an ADImgHolder for type 1. convert
 * then picks a branch by the holder's class. The advert's image and link come from the first entry
 * of the shared AppConfigModel.advertData.collect_up list.
 */
package com.mivenia.app.adapter

import com.sylatro.library.base.BaseApp
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.databinding.ItemScheduleImgBinding
import com.mivenia.app.model.AdvertBean
import com.mivenia.app.model.RecommendListBean
import com.mivenia.app.router.Router
import com.mivenia.app.utils.UIUtil
import com.mivenia.app.viewmodel.AppConfigModel
import com.sylatro.library.util.Constants
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import obfuse.NPStringFog

class DramaScheduleAdapter(mData: MutableList<RecommendListBean>) :
    BaseQuickAdapter<RecommendListBean, BaseViewHolder>(R.layout.item_detail_rec, mData) {

    /**
     * Has no members of its own; its class alone tells convert that a row is an advert.
     */
    class ADImgHolder(view: View) : BaseViewHolder(view)

    /**
     * Built on first use in onCreateDefViewHolder and then reused for every advert row.
     */
    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * Any localADTag other than 1, including 0, gives a normal row.
     */
    override fun getDefItemViewType(position: Int): Int {
        return if (getItem(position).localADTag == 1) 1 else 0
    }


    override fun convert(helper: BaseViewHolder, item: RecommendListBean) {
        // Checking the holder class gives the same split as checking the item flag, because
        // ADImgHolder is only created for type 1.
        if (helper !is ADImgHolder) {
            val imgPart = helper.getView<FrameLayout>(R.id.imgpart)
            val img = helper.getView<ImageView>(R.id.img)
            val labelTv = helper.getView<TextView>(R.id.labeTv)
            // 图片为空时
            if (item.cover.isNullOrBlank()) {
                GlideUtil.loadOval(context, img, R.drawable.ic_default_big, 4)
            } else {
                GlideUtil.loadOval(context, img, item.cover, 4)
            }

            // If screenWidth is null, the sizes from the layout file are kept.
            BaseApp.screenWidth?.let {
                // The screen width, minus 48dp of margins, is split into three columns, and the
                // height follows a 114:153 width-to-height ratio. Integer division truncates at
                // each step. For example, a width of 1080px with 48dp = 144px gives 936 / 3 = 312,
                // then 312 * 153 / 114 = 418.
                val height =
                    (it - UIUtil.dip2px(context, 48)) / 3 * 153 / 114
                img.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    height
                )
                // The frame gets the same height as the image, so the two stay the same size.
                imgPart.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    height
                )
            }

            helper.setText(R.id.moviename, item.name)
            if (item.label.isNullOrBlank()) {
                labelTv.visibility = View.GONE
            } else {
                labelTv.text = item.label
                labelTv.visibility = View.VISIBLE
            }

            //添加上该部动漫的类型
            val textView = helper.getView<TextView>(R.id.typeTv)
            if (TextUtils.isEmpty(item.type_name)) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                textView.text = item.type_name
                // This writes back into the item, so later binds show the shortened text. It only
                // runs when type_name is not empty, and text of 5 characters or fewer is left as
                // it is.
                if (item.dynamic.length > 5) {
                    item.dynamic = item.dynamic.substring(0, 5) + NPStringFog.decode("")
                }

            }

            helper.setText(R.id.desc1, item.dynamic)
        } else {
            // When collect_up is empty, both the image and the link fall back to
            // NPStringFog.decode results. Otherwise the first entry, cast to AdvertBean, supplies
            // both.
            val adImgUrl =
                if (AppConfigModel.advertData.collect_up.isEmpty()) NPStringFog.decode("") else (AppConfigModel.advertData.collect_up[0] as AdvertBean).data.image
            val adUrl =
                if (AppConfigModel.advertData.collect_up.isEmpty()) NPStringFog.decode("") else (AppConfigModel.advertData.collect_up[0] as AdvertBean).data.url

            GlideUtil.loadAdvertOval(
                context,
                helper.getView(R.id.iv_ad_below_subject),
                adImgUrl,
                4
            )

            helper.getView<View>(R.id.iv_ad_below_subject).let {
                // The listener is set again on every bind, and it opens adUrl through
                // Router.openBrowser.
                it.setOnClickListener {
                    Router.openBrowser(context, adUrl)
                }
            }
        }

    }


    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 0 uses the default item_detail_rec layout; every other type gets the advert layout.
        return if (viewType == 0) super.onCreateDefViewHolder(parent, viewType) else
            ADImgHolder(ItemScheduleImgBinding.inflate(inflater, parent, false).root)
    }


}
