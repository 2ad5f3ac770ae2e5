/*
 * Feeds a banner carousel with HomeRecemdItemBean entries, showing cover, title, subtitle and an
 * optional label, and routing a tap on the image by the entry's type. onCreateHolder inflates the
 * item layout and stores the Context that onBindView and the click handler later use, so a holder
 * must be created before any bind. Type 1 opens a movie page, type 3 opens a browser, and any
 * other type does nothing on tap.
 */
package com.mivenia.app.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.R
import com.mivenia.app.databinding.LayoutMovieBigimgBinding
import com.mivenia.app.model.HomeRecemdItemBean
import com.mivenia.app.router.Router
import com.mivenia.app.utils.UIUtil
import com.sylatro.library.util.image.GlideUtil
import com.youth.banner.adapter.BannerAdapter

import obfuse.NPStringFog
import androidx.core.content.ContextCompat

class RecommdCarouselAdapter(data: MutableList<HomeRecemdItemBean>) :
    BannerAdapter<HomeRecemdItemBean, RecommdCarouselAdapter.CarouselHolder>(data) {
    var color1: Int = 0
    var color2: Int = 0
    var dp1: Int = 0
    var dp2: Int = 0
    lateinit var mBinding: LayoutMovieBigimgBinding
    /**
     * Both fields are set only in onCreateHolder. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context

    override fun onBindView(
        holder: CarouselHolder?,
        data: HomeRecemdItemBean?,
        position: Int,
        size: Int
    ) {
        // Every access is null-safe, so a null holder turns the whole bind into a no-op, and a
        // null data blanks the texts.
        GlideUtil.loadOval(mContext, holder?.imageView, data?.movie_cover, 4)
        holder?.titleTv?.text = data?.movie_name
        holder?.subtitleTv?.text = data?.sub_title
        // INVISIBLE keeps the label's space in the layout, so the other views do not shift between
        // pages.
        if (TextUtils.isEmpty(data?.label)) {
            holder?.labelTv?.visibility = View.INVISIBLE
        } else {
            holder?.labelTv?.text = data?.label
            holder?.labelTv?.visibility = View.VISIBLE
        }
        // Each bind replaces the listener, and the lambda captures this position's data, so a
        // recycled holder opens the item it currently shows.
        holder?.imageView?.setOnClickListener {
            val map = mutableMapOf<String, String>()
            // A null data gives a null type, which matches no branch.
            when (data?.type) {
                1 -> {
                    // The click value is stored as text and passed as route parameters to the
                    // movie page.
                    map[NPStringFog.decode("")] = data.click.toString()
                    Router.gotoMoviePage(mContext,map)
                }
                3 -> {
                    // A null click falls back to a decoded default before it is passed to the
                    // browser.
                    Router.openBrowser(mContext, data.click ?: NPStringFog.decode(""))
                }
            }
        }
    }

    /**
     * parent!! throws if the banner passes a null parent.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): CarouselHolder {
        mContext = parent!!.context
        mBinding = LayoutMovieBigimgBinding.inflate(LayoutInflater.from(mContext), parent, false)
        color1 = ContextCompat.getColor(mContext, R.color.transparent)
        color2 = ContextCompat.getColor(mContext, R.color.bg_color)
        dp1 = UIUtil.dpToPx(mContext, 30)
        dp2 = UIUtil.dpToPx(mContext, 30)
        return CarouselHolder(mBinding.root)
    }

    /**
     * Views are looked up once per holder so that binds need not search again. Each stays
     * nullable, matching the safe calls used in onBindView.
     */
    class CarouselHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView? = view.findViewById(R.id.image)
        var titleTv: TextView? = view.findViewById(R.id.title)
        var subtitleTv: TextView? = view.findViewById(R.id.subtitle)
        var labelTv: TextView? = view.findViewById(R.id.labeTv)
    }
}
