/*
 * A chained builder: the setters store the line limit, side padding, link color and two link
 * texts, then show() renders content plus a colored link into a TextView and flips between folded
 * and expanded on every click.
 */
package com.mivenia.app.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.DimenRes

/**
 * 可展开文本：超过 maxLine 行时折叠，末尾的展开/收起文字点击切换
 */
class ExpandTextView(private val context: Context) {
    private var maxLine = 2
    private var margin = 0
    private var colorStr = ""
    private var foldStr = ""
    private var expandStr = ""

    fun setMaxLine(maxLine: Int) = apply { this.maxLine = maxLine }

    fun setMargin(@DimenRes margin: Int) = apply { this.margin = context.resources.getDimensionPixelSize(margin) }

    fun setColorStr(color: String) = apply { colorStr = color }

    fun setFoldStr(fold: String) = apply { foldStr = fold }

    fun setExpandStr(expand: String) = apply { expandStr = expand }

    fun show(textView: TextView, content: String) {
        // The flag is local to this show() call and captured by render and the listener, so each
        // TextView toggles on its own.
        var expanded = false
        // colorStr is parsed here, so setColorStr must be called before show().
        val color = Color.parseColor(colorStr)
        textView.setPadding(margin, textView.paddingTop, margin, textView.paddingBottom)
        val render = {
            val link = if (expanded) foldStr else expandStr
            textView.maxLines = if (expanded) Int.MAX_VALUE else maxLine
            textView.text = SpannableStringBuilder(content).append(link).apply {
                // The span covers only the appended link, from the end of content to the end of
                // the builder.
                setSpan(ForegroundColorSpan(color), content.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.setOnClickListener {
            expanded = !expanded
            render()
        }
        render()
    }
}
