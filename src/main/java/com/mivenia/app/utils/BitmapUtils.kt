/*
 * Three independent helpers with no shared state: Base64 text becomes a Bitmap, a laid-out View is
 * drawn into a new Bitmap, and a Bitmap is shrunk. comp first scales so the longer side is at most
 * MAX_SIDE, then re-encodes as JPEG at falling quality until the bytes fit MAX_BYTES.
 */
package com.mivenia.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import android.view.View
import java.io.ByteArrayOutputStream

/**
 * Base64 转图片、截取 View、压缩图片
 */
object BitmapUtils {

    /** 压缩后的最长边 */
    private const val MAX_SIDE = 1280

    /** 压缩后的目标大小（字节） */
    private const val MAX_BYTES = 200 * 1024

    /**
     * Base64 字符串（可带 data URI 前缀）转 Bitmap，失败返回 null
     */
    @JvmStatic
    fun stringToBitmap(string: String?): Bitmap? {
        if (string.isNullOrEmpty()) return null
        return try {
            // substringAfter(',') drops a data URI header; text without a comma is decoded whole.
            // Bad Base64 throws IllegalArgumentException and yields null, and bytes that are not
            // an image make decodeByteArray return null.
            val bytes = Base64.decode(string.substringAfter(','), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * 把 View 当前内容画到 Bitmap 上
     */
    @JvmStatic
    fun getBitmapFromView(view: View): Bitmap? {
        // A view that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions, so null is returned instead.
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 缩小尺寸并降低 JPEG 质量，返回新的 Bitmap
     */
    @JvmStatic
    fun comp(image: Bitmap?): Bitmap? {
        if (image == null) return null
        // Example: 2560x1440 gives scale 0.5 and becomes 1280x720; an image already within 1280
        // keeps scale 1 and is not rescaled.
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(image.width, image.height))
        val scaled = if (scale < 1f) Bitmap.createScaledBitmap(
            image, (image.width * scale).toInt(), (image.height * scale).toInt(), true
        ) else image
        val out = ByteArrayOutputStream()
        var quality = 100
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
        // Quality steps 100, 90, and so on down to 10; the output at 10 is kept even if it still
        // exceeds MAX_BYTES.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset()
            quality -= 10
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        val bytes = out.toByteArray()
        // Decoding the JPEG bytes returns a new Bitmap that carries the compression loss.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
