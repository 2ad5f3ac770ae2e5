/*
 * Binds search results into rows with a cover, a highlighted title, a type line, members, a blurb,
 * and play and favourite buttons, with an optional grid of advert images above the first row. Row
 * and button taps go out through OnButtonClick. updateFavSuccess takes back the position sent with
 * onFavClick, flips that item's stored flag and rebinds the row. ads acts only as a switch, and
 * the advert content itself is read from AppConfigModel.
 */
package com.mivenia.app.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivenia.app.R
import com.mivenia.app.model.AdsBean
import com.mivenia.app.model.AdvertBean
import com.mivenia.app.model.ResultItemBean
import com.mivenia.app.router.Router
import com.mivenia.app.utils.Clickutils
import com.mivenia.app.utils.GridSpacingItemDecoration
import com.mivenia.app.viewmodel.AppConfigModel
import com.sylatro.library.util.image.GlideUtil

import obfuse.NPStringFog
import androidx.core.content.ContextCompat

/**
 * 搜索结果
 */
class SearchResultAdapter(
    rec: MutableList<ResultItemBean>,
    var buttonClick: OnButtonClick,
    var searchData: String = NPStringFog.decode(""),
    var ads: AdvertBean? = null,
) :
    BaseQuickAdapter<ResultItemBean, BaseViewHolder>(R.layout.adapter_search_result_item,rec), LoadMoreModule {

        /**
         * One decoration instance is shared by every bind, which is why convert clears existing
         * decorations first; adding it again without clearing would apply its offsets twice.
         */
        val decoration = GridSpacingItemDecoration(spanCount = 5, horizontalSpacing = 5, 15, includeEdge = false)

    override fun convert(holder: BaseViewHolder, item: ResultItemBean) {
        //广告
        val adsLy = holder.getView<LinearLayout>(R.id.ads_ly)
        val adImagesRV = holder.getView<RecyclerView>(R.id.adImagesRV)
        if (ads != null) {  //广告开关打开,显示
            if(holder.layoutPosition == 0){
                // The advert list is rebuilt on every bind of row 0 from AppConfigModel's
                // search_result_up entries: image becomes content, url becomes req_content and
                // remarks becomes name.
                if(AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.search_result_up.isNotEmpty()){
                    adsLy.visibility = View.VISIBLE
                    val adsList = ArrayList<AdsBean>()
                    for (i in 0 until AppConfigModel.advertData.search_result_up.size){
                        val bean = AdsBean()
                        bean.content = AppConfigModel.advertData.search_result_up[i].data.image
                        bean.req_content = AppConfigModel.advertData.search_result_up[i].data.url
                        bean.name = AppConfigModel.advertData.search_result_up[i].remarks
                        adsList.add(bean)
                    }
                    val adapter = AdsAdapter(adsList)
                    // Removes decorations from index 0 until none remain, so the grid holds
                    // exactly the shared one after the add.
                    while (adImagesRV.itemDecorationCount > 0) {
                        adImagesRV.removeItemDecorationAt(0)
                    }
                    adImagesRV.addItemDecoration(decoration)
                    adImagesRV.layoutManager = GridLayoutManager(context,5)
                    adImagesRV.adapter = adapter
                    // The click position indexes the adsList captured by this bind, so the browser
                    // opens the url of the image that was tapped.
                    adapter.setOnItemClickListener { adapterShow, viewShow, positionShow ->
                        val url = adsList[positionShow].req_content
                        Router.openBrowser(context,url)
                    }
                }

            }else{
                adsLy.visibility = View.GONE
            }

        }else{
            adImagesRV.visibility = View.GONE
        }

        var iconImg= holder.getView<ImageView>(R.id.iconImg)
        // A null or blank cover falls back to the bundled default image.
        when (item.cover.isNullOrBlank()) {
            true -> GlideUtil.loadOval(context,iconImg,R.drawable.ic_default_big,4)
            false -> GlideUtil.loadOval(context,iconImg,item.cover,4)
        }


        var titleTv =  holder.getView<TextView>(R.id.titleTv)

        //标题高亮显示
        if (searchData.isNotEmpty() && item.name.contains(searchData)){
            val  title = SpannableString(item.name)
            val  color = ForegroundColorSpan(ContextCompat.getColor(context, R.color.search_highlight))
            var  firstIndex = item.name.indexOf(searchData)
            title.setSpan(color,firstIndex,firstIndex + searchData.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            titleTv.text = title
        }else{
            titleTv.text =  item.name
        }


        // The type line starts with type_name, appends the year when present, then appends the
        // tags joined by a separator, with none after the last tag.
        val sb =  StringBuilder(item.type_name)
        if (!item.year.isNullOrBlank()){
            sb.append(NPStringFog.decode("")+item.year)
        }
        if (!item.tags.isNullOrEmpty()){
            sb.append(NPStringFog.decode(""))
            item.tags?.forEachIndexed { index, genreBean ->
                sb.append(if (index == item.tags!!.size -1) genreBean.name else genreBean.name+NPStringFog.decode(""))
            }
        }
        val labeTv = holder.getView<TextView>(R.id.labeTv)
        if (item.label.isNullOrBlank()){
            labeTv.visibility = View.GONE
        }else{
            labeTv.text = item.label
            labeTv.visibility = View.VISIBLE
        }

        // Members are joined the same way, with no separator after the last name.
        var sb1 = StringBuilder()
        if (!item.members.isNullOrEmpty()){

            item.members?.forEachIndexed { index, memberBean ->
               sb1.append(if (index == item.members!!.size -1) memberBean.name else memberBean.name+NPStringFog.decode(""))

            }
        }

        holder.setText(R.id.typeTv,sb)
        if(TextUtils.isEmpty(sb1)){
            holder.setText(R.id.memberTv, NPStringFog.decode(""))
        }else{
            holder.setText(R.id.memberTv, sb1)
        }
        holder.setText(R.id.blurbTv,item.blurb) //简介
        holder.setText(R.id.tvDynamic,item.dynamic)


        var   llPlay = holder.getView<LinearLayout>(R.id.llPlay)
        var   llFav = holder.getView<LinearLayout>(R.id.llFav)
        var   ivFav = holder.getView<ImageView>(R.id.ivFav)
        var   tvFav = holder.getView<TextView>(R.id.tvFav)

        // The icon and label follow is_collect, which updateFavSuccess toggles.
        val  favStatu: String
        if (item.is_collect){
            ivFav.setImageResource(R.drawable.ic_player_save_select)
            favStatu = NPStringFog.decode("")
        }else{
            ivFav.setImageResource(R.drawable.ic_player_save_normal)
            favStatu = NPStringFog.decode("")
        }

        tvFav.text =favStatu

        //点击播放
        llPlay.setOnClickListener {
            buttonClick.onPlayClick(item)
        }

        holder.getView<ViewGroup>(R.id.searchresultroot).setOnClickListener{
            buttonClick.onPlayClick(item)
        }


        //点击收藏
        llFav.setOnClickListener {

            // Clickutils.canClick gates the favourite tap. The holder's current layoutPosition is
            // sent so updateFavSuccess can address this row later.
            if(Clickutils.canClick()){
                buttonClick.onFavClick(item,holder.layoutPosition)
            }


        }




    }


    /**
     * Toggles is_collect in memory and rebinds that row; an index at or beyond itemCount returns
     * with no change.
     */
    fun   updateFavSuccess(index:Int){

        if(itemCount <=  index) return

        getItem(index).is_collect = !getItem(index).is_collect
        notifyItemChanged(index)

    }




    /**
     * onFavClick also receives the row position so it can be handed back to updateFavSuccess.
     */
    interface  OnButtonClick{
        fun onPlayClick(item:ResultItemBean)
        fun onFavClick(item:ResultItemBean,index:Int)
    }

}
