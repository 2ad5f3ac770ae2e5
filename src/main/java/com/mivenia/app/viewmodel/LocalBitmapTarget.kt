/*
 * Adapts a Glide bitmap load to one nullable callback. A successful load passes the Bitmap, and a
 * failed load passes null, so callers handle both outcomes in one place.
 */
package com.mivenia.app.viewmodel

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class LocalBitmapTarget(private val callback: (Bitmap?) -> Unit) : SimpleTarget<Bitmap>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        callback(null)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }
}
