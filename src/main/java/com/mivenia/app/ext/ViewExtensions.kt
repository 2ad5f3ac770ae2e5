/*
 * Helpers for views, text and prices: showing and fading views, debounced clicks, trimmed text
 * reads, and formatting or scaling prices stored at 100 times their shown value.
 */
package com.mivenia.app.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView

import java.text.DecimalFormat

import obfuse.NPStringFog

fun View.visible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.fadeIn() {
    this.visibility = View.VISIBLE
    this.animate()
        .alpha(1f)
        .setDuration(150)
        .setListener(null)
}

/**
 * Unlike fadeIn, this sets INVISIBLE only after the 150 ms fade ends, so the view keeps its layout
 * space.
 */
fun fadeOut(view: View) {
    view.animate()
        .alpha(0f)
        .setDuration(150)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.setVisibility(View.INVISIBLE)
            }
        })
}

fun View.setOnDebouncedClickListener(action: () -> Unit) {
    // There is one debouncer per listener, so its last-click time is shared by every click on this
    // view.
    val debouncedCallback = ActionDebouncer(action)
    setOnClickListener {
        debouncedCallback.notifyAction()
    }
}

fun TextView.value(): String {
    return text.toString().trim()
}

fun priceFormatShow(price: Float?): String {
    val df = DecimalFormat(NPStringFog.decode(""))
    // A null price is shown as 0; for example 1250f becomes 12.5 before the decoded pattern
    // formats it.
    return df.format((price ?: 0f) / 100)
}

fun priceX100(price: Float) = price * 100

fun <E> MutableList<E>.swap(index1: Int, index2: Int) {
    val tmp = this[index1] // 'this' corresponds to the list
    this[index1] = this[index2]
    this[index2] = tmp
}
