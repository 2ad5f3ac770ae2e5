/*
 * Shortens a TextView's text to maxLines and appends a localized read-more or read-less label.
 * Clicking the label runs setResizableText again with viewMore flipped, so the view switches
 * between collapsed and expanded. Fitting is measured with StaticLayout at the view's content
 * width, which is why the work is posted until the view has a width. buildClickableText builds the
 * final Spannable and applies the optional highlight callback.
 */
@file:JvmName("ViewKt")

package com.mivenia.app.utils

import android.annotation.SuppressLint
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.mivenia.app.R

import kotlin.math.roundToInt

import obfuse.NPStringFog

/**
 * Appends clickableText to the shortened text and makes it clickable. The span is placed at the
 * first occurrence of that text in the builder. When viewMore is true, the span starts four
 * characters into the label.
 */
private fun buildClickableText(
    textView: TextView,
    fullText: String,
    maxLines: Int,
    shortenedText: Spanned,
    clickableText: String?,
    viewMore: Boolean,
    applyExtraHighlights: ((Spannable) -> Spannable)?,
): Spannable {
    val spannable = SpannableStringBuilder(shortenedText)
    if (clickableText != null) {
        spannable.append(clickableText)
        val additionalOffset =
            if (viewMore) 4 else 0
        spannable.setSpan(
            object : NoUnderlineClickSpan(textView.context) {
                // Flipping viewMore makes each click swap between the collapsed and expanded
                // forms.
                override fun onClick(widget: View) {
                    textView.setResizableText(
                        fullText,
                        maxLines,
                        !viewMore,
                        applyExtraHighlights
                    )
                }
            },
            spannable.indexOf(clickableText) + additionalOffset,
            spannable.indexOf(clickableText) + clickableText.length,
            0
        )
    }
    // The callback gets the spannable after the click span is set. Its result is shown, or the
    // unchanged spannable when no callback is given.
    val finalSpannable = applyExtraHighlights?.invoke(spannable) ?: spannable
    return finalSpannable
}

/**
 * Lets the posted lambda call setResizableText again once layout has run.
 */
private fun setResizableTextWhenLaidOut(
    textView: TextView,
    fullText: String,
    maxLines: Int,
    viewMore: Boolean,
    applyExtraHighlights: ((Spannable) -> Spannable)?
) {
    textView.setResizableText(fullText, maxLines, viewMore, applyExtraHighlights)
}

/**
 * Shows fullText either cut to fit maxLines with a read-more label (viewMore true) or in full with
 * a read-less label. Text that already fits gets no label.
 */
@SuppressLint("")
fun TextView.setResizableText(
    fullText: String,
    maxLines: Int,
    viewMore: Boolean,
    applyExtraHighlights: ((Spannable) -> Spannable)? = null
) {
    val textView = this
    // A width of zero or less means the view has not been laid out yet, so there is nothing to
    // measure against. The call is posted and retried later.
    if (textView.width <= 0) {
        // Wait until the view has been laid out
        textView.post {
            setResizableTextWhenLaidOut(
                textView,
                fullText,
                maxLines,
                viewMore,
                applyExtraHighlights
            )
        }
        return
    }

    // Without LinkMovementMethod, the ClickableSpan would never receive taps.
    textView.movementMethod = LinkMovementMethod.getInstance()

    val standardizedText = fullText.replace(NPStringFog.decode(""), "\n")

    // Uses the content width (width minus horizontal padding), paint and spacing of the TextView,
    // so the line count matches what the view will display.
    val staticLayout = StaticLayout(
        standardizedText,
        textView.paint,
        textView.width - textView.paddingLeft - textView.paddingRight,
        Layout.Alignment.ALIGN_NORMAL,
        textView.lineSpacingMultiplier,
        textView.lineSpacingExtra,
        textView.includeFontPadding
    )

    if (staticLayout.lineCount <= maxLines) {
        val text = standardizedText

        val shortenedText =
            HtmlCompat.fromHtml(text.replace(NPStringFog.decode(""), ""), HtmlCompat.FROM_HTML_MODE_COMPACT)
        textView.text = buildClickableText(
            textView,
            fullText,
            maxLines,
            shortenedText,
            null,
            viewMore,
            applyExtraHighlights
        )
        return
    }

    // The read-more label is used when the text is to be collapsed, and the read-less label when
    // it is shown expanded.
    val clickableText =
        textView.resources.getString(if (viewMore) R.string.resizable_text_read_more else R.string.resizable_text_read_less)

    if (standardizedText.isNotEmpty()) {
        // A first guess at the cut: the end of the last allowed line minus half the label length.
        // For example, a line end of 120 with a 10-character label gives 115.
        var lineEndIndex = staticLayout.getLineEnd(maxLines - 1) - (clickableText.length / 2)
        // If the guess is not positive, the full text is shown with no label.
        if (lineEndIndex <= 0) {
            val shortenedText = HtmlCompat.fromHtml(
                standardizedText.replace(NPStringFog.decode(""), ""),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            textView.text =
                buildClickableText(
                    textView,
                    fullText,
                    maxLines,
                    shortenedText,
                    null,
                    viewMore,
                    applyExtraHighlights
                )
            return
        }
        // Expanded mode shows all the text followed by the read-less label.
        if (!viewMore) {
            val shortenedText = HtmlCompat.fromHtml(
                standardizedText.replace(NPStringFog.decode(""), ""),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            textView.text =
                buildClickableText(
                    textView,
                    fullText,
                    maxLines,
                    shortenedText,
                    clickableText,
                    viewMore,
                    applyExtraHighlights
                )
            return
        }
        // Takes the characters of the last allowed line (index maxLines - 1).
        val text = standardizedText.substring(
            staticLayout.getLineStart(maxLines - 1),
            staticLayout.getLineEnd(maxLines - 1)
        )

        var runningSumTargetText = standardizedText

        // smallTextViewWidth divides the character count of the first line by that line's pixel
        // width as a fraction of the layout width, which estimates how many characters fill a
        // whole line. For example, 40 characters over 300 px in a 600 px layout gives 40 / 0.5 =
        // 80. The matched string on the last line is replaced by that many spaces. lineEndIndex is
        // moved by spaces.length - 1 so that it points into the widened text.
        if (
            text.contains(NPStringFog.decode(""))
        ) {
            val smallWidth = staticLayout.getLineEnd(0)
            val bigWidth = staticLayout.getLineWidth(0)
            val bigTextViewWidth = staticLayout.ellipsizedWidth

            val smallTextViewWidth = smallWidth.div(bigWidth / bigTextViewWidth)

            val spaces = NPStringFog.decode("").repeat(smallTextViewWidth.roundToInt())

            lineEndIndex += spaces.length - 1

            runningSumTargetText =
                standardizedText.take(staticLayout.getLineStart(maxLines - 1)) + standardizedText.substring(
                    staticLayout.getLineStart(maxLines - 1),
                    staticLayout.getLineEnd(maxLines - 1)
                ).replace(NPStringFog.decode(""), spaces) + standardizedText.substring(
                    staticLayout.getLineEnd(maxLines - 1)
                )
        }

        // The label is appended to the guessed cut to test whether the result still fits in
        // maxLines.
        val testText = runningSumTargetText.take(lineEndIndex) + clickableText

        // If the test text fits, the search grows the cut one character at a time (dir 1).
        // lineEndIndex is decremented first so the first step retests the same index. If it does
        // not fit, the search shrinks the cut (dir -1).
        val dir = if (StaticLayout(
                testText,
                textView.paint,
                textView.width - textView.paddingLeft - textView.paddingRight,
                Layout.Alignment.ALIGN_NORMAL,
                textView.lineSpacingMultiplier,
                textView.lineSpacingExtra,
                textView.includeFontPadding
            ).getLineEnd(maxLines - 1) >= testText.length
        ) {
            --lineEndIndex
            1
        } else -1

        // Step the cut position until the text plus the clickable part crosses the maxLines limit
        do {
            // When shrinking, the loop stops at the first cut that fits. When growing, it stops at
            // the first cut that overflows.
            lineEndIndex += dir
            val trialText = runningSumTargetText.take(lineEndIndex) + clickableText
            val testLayout = StaticLayout(
                trialText,
                textView.paint,
                textView.width - textView.paddingLeft - textView.paddingRight,
                Layout.Alignment.ALIGN_NORMAL,
                textView.lineSpacingMultiplier,
                textView.lineSpacingExtra,
                textView.includeFontPadding
            )
        } while (dir < 0 && testLayout.getLineEnd(maxLines - 1) < trialText.length ||
            dir > 0 && testLayout.getLineEnd(maxLines - 1) >= trialText.length)

        // Growing ends one character past the last fit, so the cut steps back one. For example, if
        // 57 fits and 58 overflows, breakIndex is 57. Shrinking already ends on a cut that fits.
        val breakIndex = if (dir > 0) lineEndIndex - 1 else lineEndIndex

        // Shorten the text and append the clickable text
        val shortenedText = HtmlCompat.fromHtml(
            runningSumTargetText.take(breakIndex)
                .replace(NPStringFog.decode(""), ""),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        textView.text = buildClickableText(
            textView,
            fullText,
            maxLines,
            shortenedText,
            clickableText,
            viewMore,
            applyExtraHighlights
        )
    } else {
        // Empty text is shown as parsed, with no label.
        val shortenedText = HtmlCompat.fromHtml(
            standardizedText.replace(NPStringFog.decode(""), ""),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        textView.text = buildClickableText(
            textView,
            fullText,
            maxLines,
            shortenedText,
            null,
            viewMore,
            applyExtraHighlights
        )
    }
}
