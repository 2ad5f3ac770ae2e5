/*
 * Shows text folded to trimLength characters, with an expand label that either unfolds it in place
 * or hands off to a detail screen when the text is very long. setText stores the raw text and a
 * cached folded copy. Rendering picks between them from trim and the raw length. Callers learn
 * about taps only through the three callback properties: onGetOffset after an in-place expand,
 * shouldGoDetailListener for long texts, and onToggleListener after a collapse. Unlike the detail
 * variant, trim starts true, so long text first appears folded.
 */
package com.mivenia.app.ui.social

import android.content.Context
import android.graphics.Color
import android.graphics.text.LineBreaker
import android.os.Build
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.mivenia.app.R
import obfuse.NPStringFog

class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    companion object {
        private const val DEFAULT_TRIM_LENGTH = 110
        private fun getEllipsis(): String {
            return NPStringFog.decode("")
        }
    }

    private fun getExpandText(): String {
        return  NPStringFog.decode("")
    }

    private fun getCollapseText(): String {
        return NPStringFog.decode("")
    }

    /**
     * Invoked with 1 right after an in-place expand; it is never called on collapse.
     */
    var onGetOffset: ((Int) -> Unit)? = null

    /**
     * Invoked with true when the expand label is tapped on text over 500 characters; the view
     * stays folded in that case.
     */
    var shouldGoDetailListener: ((Boolean) -> Unit)? = null

    /**
     * Raw text from the last setText; all three length checks read this.
     */
    private var originalText: CharSequence? = null
    /**
     * Folded cache, rebuilt on setText and on trimLength changes.
     */
    private var trimmedText: CharSequence? = null
    private var bufferType: BufferType? = null
    var trim = true
    /**
     * Invoked with true after a collapse tap, when the text is over trimLength.
     */
    var onToggleListener: ((Boolean) -> Unit)? = null

    // Backing value, so the constructor can set it without re-rendering the text
    private var trimLengthValue = DEFAULT_TRIM_LENGTH

    var trimLength: Int
        get() = trimLengthValue
        set(value) {
            trimLengthValue = value
            // Rebuild before rendering so the new limit shows immediately.
            trimmedText = getTrimmedText(originalText)
            updateText()
        }

    init {
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ExpandableTextView, 0, 0
        )
        try {
            trimLengthValue = attributes.getInt(R.styleable.ExpandableTextView_trimLength, DEFAULT_TRIM_LENGTH)
        } finally {
            attributes.recycle()
        }

        // Enable clickable links
        movementMethod = LinkMovementMethod.getInstance()
        
        // Justify text on Android 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
        }
    }

    /**
     * With trimLength 110, a 150-character text becomes its first 110 characters plus the
     * ellipsis. Text at or under 110 characters is returned as is, and null becomes the fallback
     * string.
     */
    private fun getTrimmedText(originalText: CharSequence?): CharSequence? {
        return if (originalText != null && originalText.isNotEmpty() && originalText.isNotEmpty() && originalText.length > trimLength
        ) {
            SpannableStringBuilder(originalText, 0, trimLength).append(getEllipsis())
        } else originalText ?: NPStringFog.decode("")

    }

    private fun CharSequence?.appendCollapseText(): CharSequence {
        val spannableStringBuilder = SpannableStringBuilder(this ?: NPStringFog.decode(""))
        spannableStringBuilder.append(getCollapseText())
        // The span's start index, the builder length minus the label length, confines it to the
        // appended label.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                toggle()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor(NPStringFog.decode(""))
            }
        },
            spannableStringBuilder.length - getCollapseText().length,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        return spannableStringBuilder
    }

    private fun CharSequence?.appendExpandText(): CharSequence {
        val spannableStringBuilder = SpannableStringBuilder(this ?: NPStringFog.decode(""))
        spannableStringBuilder.append(getExpandText())
        // Worked cases with trimLength 110: a 300-character text expands in place and fires
        // onGetOffset. A 600-character text exceeds 500, so only shouldGoDetailListener fires and
        // trim stays true.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // Very long texts open the detail view instead of expanding in place
                if (exceedsMaxLength() ) {
                    shouldGoDetailListener?.invoke(true)
                }else{
                    toggle()
                    onGetOffset?.invoke(1)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor(NPStringFog.decode(""))
            }

        },
            spannableStringBuilder.length - getExpandText().length,
            spannableStringBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableStringBuilder
    }

    private fun isOverTrimLength(): Boolean {
        return originalText?.length ?: 0 > trimLength
    }

    private fun exceedsMaxLength(): Boolean {
        // Fixed cutoff independent of trimLength; null counts as length 0.
        return (originalText?.length ?: 0) > 500
    }

    private fun shouldShowCollapse(): Boolean {
        // Expanded state plus a text longer than trimLength; null counts as length 0.
        return !trim && ((originalText?.length ?: 0) > trimLength)
    }

    private fun toggle() {
        trim = !trim
        updateText()
        // Notify the listener after collapsing a text that exceeds trimLength
        if (trim && isOverTrimLength()) {
            onToggleListener?.invoke(true)
        }


    }

    private fun getDisplayableText(): CharSequence {
        return when {
            // Short texts fall through to the bare branch in both states, so they never get a
            // label.
            trim && isOverTrimLength() -> trimmedText?.appendExpandText() ?: NPStringFog.decode("")

            !trim && shouldShowCollapse() -> originalText?.appendCollapseText() ?: NPStringFog.decode("")

            else -> originalText ?: NPStringFog.decode("")
        }
    }

    private fun updateText() {
        // The parent call keeps the override from storing the decorated text as originalText.
        super.setText(getDisplayableText(), bufferType)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // originalText must be set first, because trimmedText and the rendering both derive from
        // it.
        originalText = text
        trimmedText = getTrimmedText(text)
        bufferType = type
        updateText()
    }


}
