/*
 * A Glide transformation that center-crops to the target size, then redraws the crop through a
 * bitmap shader as a rounded rectangle of the given radius; for one-sided types it paints the
 * opposite side back to square corners. Cache key, equals and hashCode all use radius and
 * cornerType, so each setting gets its own cached results.
 */
package com.sylatro.library.util.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.security.MessageDigest

/**
 * 居中裁剪后按 cornerType 圆角
 */
class GlideRoundedCornersTransform(private val radius: Int, private val cornerType: CornerType) : CenterCrop() {

    enum class CornerType { ALL, TOP, BOTTOM, LEFT, RIGHT }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = super.transform(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        val r = radius.toFloat()
        val canvas = Canvas(result)
        canvas.drawRoundRect(RectF(0f, 0f, w, h), r, r, paint)
        // 不圆的一侧补成直角
        when (cornerType) {
            // TOP repaints a strip r tall along the bottom with the same shader, squaring the
            // lower corners: for a 200×100 crop with radius 16 it fills y 84 to 100.
            CornerType.TOP -> canvas.drawRect(0f, h - r, w, h, paint)
            // The other cases mirror this: BOTTOM fills the top strip, LEFT the right one, RIGHT
            // the left one.
            CornerType.BOTTOM -> canvas.drawRect(0f, 0f, w, r, paint)
            CornerType.LEFT -> canvas.drawRect(w - r, 0f, w, h, paint)
            CornerType.RIGHT -> canvas.drawRect(0f, 0f, r, h, paint)
            CornerType.ALL -> {}
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRoundedCornersTransform$radius$cornerType".toByteArray())
    }

    override fun equals(other: Any?) =
        other is GlideRoundedCornersTransform && other.radius == radius && other.cornerType == cornerType

    override fun hashCode() = 31 * radius + cornerType.hashCode()
}
