/*
 * Shows a plain dialog holding one image loaded from the advert; tapping the image opens the
 * advert's URL in the browser and dismisses the dialog, and a touch outside also closes it.
 */
package com.mivenia.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.mivenia.app.model.AdvertBean
import com.mivenia.app.router.Router
import com.sylatro.library.util.image.GlideUtil

/**
 * 首页弹窗广告：显示广告图，点图打开广告链接
 */
class HomeAdvertDialog(private val context: Context, private val advert: AdvertBean) {

    fun showAdvertDialog() {
        val dialog = Dialog(context)
        val image = ImageView(context).apply {
            adjustViewBounds = true
            setOnClickListener {
                Router.openBrowser(context, advert.data.url)
                dialog.dismiss()
            }
        }
        GlideUtil.loadAdvertOval(context, image, advert.data.image, 8)
        // Full width with wrap-content height, so adjustViewBounds lets the image keep its aspect
        // ratio.
        dialog.setContentView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }
}
