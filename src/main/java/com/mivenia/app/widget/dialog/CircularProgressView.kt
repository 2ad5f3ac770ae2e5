/*
 * Draws progress as a blue 10 px stroked arc that starts at the top and sweeps clockwise.
 * setProgress stores the value and invalidates the view so that onDraw runs again.
 */
package com.mivenia.app.widget.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircularProgressView constructor(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var progress = 0
    private val paint: Paint = Paint()


    init {
        paint.color = Color.BLUE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 10f
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = (width / 2f)
        val centerY = (height / 2f)
        // Half the stroke width is subtracted so the line stays inside the view; a 200x100 view
        // gives center (100, 50) and radius 45.
        val radius = minOf(centerX, centerY) - paint.strokeWidth / 2
        // Progress is read as a percentage: 25 gives a 90 degree sweep.
        val sweepAngle = progress.toFloat() / 100 * 360
        canvas.drawArc(
            (centerX - radius).toFloat(), (centerY - radius).toFloat(), (centerX + radius).toFloat(), (centerY + radius).toFloat(),
            -90F, sweepAngle, false, paint
        )
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }
}
