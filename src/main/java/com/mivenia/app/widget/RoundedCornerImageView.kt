/*
 * An image view that clips its drawing to a rectangle whose four corners can each have a different
 * radius. setCornerRadii stores the radii and invalidates the view. Each onDraw then rebuilds a
 * clip path from those radii before the image draws inside it.
 */
package com.mivenia.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * Custom ImageView that allows individual corner radius control
 */
class RoundedCornerImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * Radii are in pixels and all start at 0, so until setCornerRadii runs the clip is the plain
     * view rectangle.
     */
    private var cornerTopLeft = 0f
    private var cornerTopRight = 0f
    private var cornerBottomRight = 0f
    private var cornerBottomLeft = 0f
    private val paint = Paint()
    private val path = Path()

    init {
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        // The path is reused on every frame, so it is reset first to drop the previous frame's
        // rectangle.
        path.reset()
        val w = width.toFloat()
        val h = height.toFloat()

        // Clip the drawing area using a Path built from four radii
        val radii = floatArrayOf(
            cornerTopLeft, cornerTopLeft,
            cornerTopRight, cornerTopRight,
            cornerBottomRight, cornerBottomRight,
            cornerBottomLeft, cornerBottomLeft
        )
        // addRoundRect reads the array as x,y pairs, clockwise from the top-left corner. Equal x
        // and y values give circular corners, so 8f gives an 8-pixel quarter circle.
        path.addRoundRect(0f, 0f, w, h, radii, Path.Direction.CW)
        canvas.clipPath(path)

        // Draw the image within the clipped region
        super.onDraw(canvas)
    }

    fun setCornerRadii(tl: Float, tr: Float, br: Float, bl: Float) {
        cornerTopLeft = tl
        cornerTopRight = tr
        cornerBottomRight = br
        cornerBottomLeft = bl
        invalidate()
    }
}
