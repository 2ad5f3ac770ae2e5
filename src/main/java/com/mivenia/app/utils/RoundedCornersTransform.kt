package com.mivenia.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

import java.security.MessageDigest

class RoundedCornersTransform(
    context: Context,
    var radius: Float,
    var leftTop: Boolean = true,
    var rightTop: Boolean = true,
    var leftBottom: Boolean = true,
    var rightBottom: Boolean = true,
) : Transformation<Bitmap> {
    private val bitmapPool: BitmapPool = Glide.get(context).bitmapPool

    // The class name serves as the disk cache key
    private val className: String = RoundedCornersTransform::class.java.name
    private val classNameBytes: ByteArray = className.toByteArray(Charsets.UTF_8)

    override fun equals(other: Any?): Boolean {
        if (other is RoundedCornersTransform) return true
        return false
    }

    override fun hashCode(): Int {
        return className.hashCode()
    }

    override fun transform(
        context: Context,
        resource: Resource<Bitmap>,
        outWidth: Int,
        outHeight: Int
    ): Resource<Bitmap> {
        val bitmap = resource.get()
        var scaledWidth: Int
        var scaledHeight: Int

        // Calculate the cropped width and height matching the output aspect ratio
        if (outWidth > outHeight) {
            val ratio = outHeight.toFloat() / outWidth.toFloat()
            scaledWidth = bitmap.width
            scaledHeight = (bitmap.width * ratio).toInt()
            if (scaledHeight > bitmap.height) {
                scaledHeight = bitmap.height
                scaledWidth = (bitmap.height * (outWidth.toFloat() / outHeight.toFloat())).toInt()
            }
        } else if (outWidth < outHeight) {
            val ratio = outWidth.toFloat() / outHeight.toFloat()
            scaledWidth = (bitmap.height * ratio).toInt()
            scaledHeight = bitmap.height
            if (scaledWidth > bitmap.width) {
                scaledWidth = bitmap.width
                scaledHeight = (bitmap.width * (outHeight.toFloat() / outWidth.toFloat())).toInt()
            }
        } else {
            scaledWidth = bitmap.height
            scaledHeight = bitmap.height
        }

        // Adjust the radius to match the scaled height
        val radius = this.radius * scaledHeight.toFloat() / outHeight

        // Obtain a bitmap from the pool with the desired size and configuration
        val result = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)

        // Create a paint object with an anti-aliasing effect and a bitmap shader
        val paint = Paint()
        val shader: Shader =
            BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        // Calculate the left and top offsets to center the image
        val left = (bitmap.width - scaledWidth) / 2
        val top = (bitmap.height - scaledHeight) / 2

        // If the offsets are not zero, create a matrix to translate the shader
        if (left != 0 || top != 0) {
            val matrix = Matrix()
            matrix.setTranslate(-left.toFloat(), -top.toFloat())
            shader.setLocalMatrix(matrix)
        }

        paint.shader = shader
        paint.isAntiAlias = true

        // Draw the rounded rectangle with the specified radius
        canvas.drawRoundRect(
            RectF(
                0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()
            ), radius, radius, paint
        )

        // Draw rectangles to cover the corners that are not rounded
        if (!leftTop) {
            canvas.drawRect(0f, 0f, radius, radius, paint)
        }
        if (!rightTop) {
            canvas.drawRect(
                canvas.width - radius, 0f,
                canvas.width.toFloat(), radius, paint
            )
        }
        if (!leftBottom) {
            canvas.drawRect(
                0f, canvas.height - radius,
                radius, canvas.height.toFloat(), paint
            )
        }
        if (!rightBottom) {
            canvas.drawRect(
                canvas.width - radius, canvas.height - radius,
                canvas.width.toFloat(), canvas.height.toFloat(), paint
            )
        }

        // Return a BitmapResource wrapping the result bitmap
        return BitmapResource.obtain(result, bitmapPool)!!
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(classNameBytes) // Use the precomputed bytes
    }
}
