/*
 * Feeds HomeRecemdItemBean items to a banner, creating a holder per page from the
 * ItemTopHomeBannerBinding layout. onBindView does nothing here, so pages show whatever the
 * inflated layout holds.
 */
package com.mivenia.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.R
import com.mivenia.app.databinding.ItemTopHomeBannerBinding
import com.mivenia.app.model.HomeRecemdItemBean
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(list: List<HomeRecemdItemBean>) :
    BannerAdapter<HomeRecemdItemBean?, BannerImageAdapter.ImageHolder?>(list) {
    /**
     * Reassigned on every holder creation, so this refers only to the most recently inflated page.
     */
    lateinit var mBinding: ItemTopHomeBannerBinding
    lateinit var mContext: Context

    class ImageHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.image)

    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        // Throws if the banner passes a null parent. The context is taken from that parent and
        // kept in mContext.
        mContext = parent!!.context
        mBinding = ItemTopHomeBannerBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ImageHolder(mBinding.root)
    }

    override fun onBindView(
        holder: ImageHolder?,
        data: HomeRecemdItemBean?,
        position: Int,
        size: Int
    ) {

    }
}
