/*
 * A clickable span drawn in the accent colour without an underline. Its click handler is empty, so
 * callers subclass it to react to taps.
 */
package com.mivenia.app.utils

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.mivenia.app.R

open class NoUnderlineClickSpan(val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = false
        textPaint.color = ContextCompat.getColor(context, R.color.colorAccent)
    }

}
