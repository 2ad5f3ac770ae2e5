/*
 * A scrollable strip with one TextView tab per title, kept in step with a ViewPager2: page changes
 * recolor the tabs, scroll the selected one toward the middle and move the underline drawn in
 * onDraw, while tab clicks switch pages. Clicking the already selected tab calls the second-click
 * listener instead.
 */
package com.mivenia.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2

/**
 * 与 ViewPager2 联动的横向标签栏；再次点击已选中的标签时回调 secondClickListener
 */
class PagerSlidingTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val container = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textColor = 0xFF9A9AA4.toInt()
    private var selectedTextColor = 0xFFFFFFFF.toInt()
    private var secondClickListener: OnClickListener? = null
    private var pager: ViewPager2? = null
    private var selected = 0

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        setWillNotDraw(false)
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setTextColor(color: Int) {
        textColor = color
        updateTabs()
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        indicatorPaint.color = color
        updateTabs()
    }

    fun setSecondClickListener(listener: OnClickListener) {
        secondClickListener = listener
    }

    fun setTitles(titles: List<String>) {
        container.removeAllViews()
        val pad = (12 * resources.displayMetrics.density).toInt()
        titles.forEachIndexed { index, title ->
            container.addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(pad, 0, pad, 0)
                // index is compared with selected at click time, so the check follows the current
                // page even when titles were set before the pager.
                setOnClickListener { v ->
                    if (index == selected) secondClickListener?.onClick(v) else pager?.currentItem = index
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
        updateTabs()
    }

    fun setViewPager(viewPager: ViewPager2) {
        pager = viewPager
        // Taken from the pager so the right tab is highlighted before any page change arrives.
        selected = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selected = position
                updateTabs()
                // Centers the tab in the strip: a tab at left 400 and 100 wide in a 360-wide strip
                // scrolls to x 270.
                container.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
            }
        })
        updateTabs()
    }

    private fun updateTabs() {
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as TextView).setTextColor(if (i == selected) selectedTextColor else textColor)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draws no underline until the selected index has a tab, e.g. before setTitles.
        val tab: View = container.getChildAt(selected) ?: return
        val h = 3 * resources.displayMetrics.density
        // The underline is 3 dp tall along the bottom edge and spans the middle half of the tab, a
        // quarter of its width cut from each side.
        canvas.drawRect(tab.left + tab.width / 4f, height - h, tab.right - tab.width / 4f, height.toFloat(), indicatorPaint)
    }
}
