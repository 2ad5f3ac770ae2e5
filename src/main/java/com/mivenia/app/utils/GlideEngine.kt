/*
 * Implements PictureSelector's ImageEngine with Glide: full images, album covers and grid
 * thumbnails are loaded into ImageViews, and the picker can pause and resume all of Glide's
 * requests for a context. Each load first asks ImageLoaderUtils.assertValidRequest about the
 * context and quietly skips the load when it returns false.
 */
package com.mivenia.app.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.sylatro.library.util.image.ImageLoaderUtils

/**
 * PictureSelector 用 Glide 加载相册图片
 */
class GlideEngine private constructor() : ImageEngine {

    /**
     * The constructor is private, so instances come only from createGlideEngine, and each call
     * builds a new engine.
     */
    companion object {
        @JvmStatic
        fun createGlideEngine(): GlideEngine = GlideEngine()
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        // Album covers are decoded as bitmaps at 180x180 and center-cropped, grid cells at
        // 200x200; override sets the decode size, so thumbnails are not loaded at full resolution.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    override fun pauseRequests(context: Context) {
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        Glide.with(context).resumeRequests()
    }
}
