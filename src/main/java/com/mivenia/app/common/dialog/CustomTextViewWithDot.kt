/*
 * Text view that can paint a filled, anti-aliased dot in its top-right corner over the normal
 * text. The setters update the dot's color, radius or visibility, and each one calls invalidate so
 * onDraw repaints.
 */
package com.mivenia.app.common.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class CustomTextViewWithDot @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs,defStyleAttr) {

    private val dotPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private var showDot = false

    /**
     * Drawing reads the color from dotPaint, so setDotColor updates both this field and the paint.
     */
    private var dotColor = Color.RED

    private var dotRadius = 8f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showDot) {
            // The circle's center is placed one radius in from the right edge and one radius down
            // from the top. With a width of 200 and a radius of 8, the center is (192, 8).
            val cx = width.toFloat()
            val cy = 0f
            canvas.drawCircle(cx - dotRadius, cy + dotRadius, dotRadius, dotPaint)
        }
    }

    fun setDotColor(color: Int) {
        dotColor = color
        dotPaint.color = color
        invalidate()
    }

    fun setDotRadius(radius: Float) {
        dotRadius = radius
        invalidate()
    }

    fun setShowDot(show: Boolean) {
        showDot = show
        invalidate()
    }
}
