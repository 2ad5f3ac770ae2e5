/*
 * A single-line TextView that scrolls its text as a marquee on its own, without the layout having
 * to set any marquee attributes.
 */
package com.mivenia.app.utils

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        // 初始化跑马灯属性
        initMarquee()
    }
    private fun initMarquee() {
        // 设置TextView可获得焦点，才能实现跑马灯效果
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        // 设置跑马灯效果
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // A limit of -1 repeats the scroll indefinitely.
        marqueeRepeatLimit = -1
        // Being selected lets the marquee run even while another view holds focus.
        isSelected = true
        setSingleLine(true)
    }
}
