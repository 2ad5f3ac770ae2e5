/*
 * A view that paints a rounded track and a white rounded thumb; a scroll listener on the bound
 * RecyclerView updates the thumb's width share and position, and onDraw turns them into pixels.
 */
package com.mivenia.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向滚动指示条：滑块的位置与宽度跟随所绑定 RecyclerView 的横向滚动
 */
class HIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()
    private var ratio = 1f
    private var progress = 0f

    fun bindRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val range = recyclerView.computeHorizontalScrollRange()
                val extent = recyclerView.computeHorizontalScrollExtent()
                // Visible part over whole content, e.g. extent 300 of range 1200 gives 0.25; with
                // no content the thumb fills the track.
                ratio = if (range > 0) (extent.toFloat() / range).coerceIn(0f, 1f) else 1f
                // Offset over scrollable distance, e.g. offset 450 with range 1200 and extent 300
                // gives 0.5; 0 when nothing can scroll.
                progress = if (range > extent) recyclerView.computeHorizontalScrollOffset().toFloat() / (range - extent) else 0f
                invalidate()
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, trackPaint)
        val thumb = width * ratio
        // The thumb's left edge slides over the free width, so progress 1 puts its right edge at
        // the view's end.
        val left = (width - thumb) * progress
        rect.set(left, 0f, left + thumb, height.toFloat())
        canvas.drawRoundRect(rect, r, r, thumbPaint)
    }
}
