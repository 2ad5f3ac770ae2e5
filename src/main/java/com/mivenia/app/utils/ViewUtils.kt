/*
 * Extension functions slide a view in or out horizontally by its own width over 300 ms: a slide-in
 * shows the view before it moves, and a slide-out sets it to GONE only after the move ends.
 * Top-level flags hold shared mutable state, and a helper shows a long, centered toast built from
 * a custom layout.
 */
package com.mivenia.app.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.mivenia.app.R

// 创建滑入和滑出动画
fun View.slideInFromLeft() {
    // The width is read at call time, so a view not yet laid out has width 0 and just appears
    // without sliding.
    this.translationX = -this.width.toFloat()
    this.visibility = View.VISIBLE
    this.animate().translationX(0f).setDuration(300).start()
}

fun View.slideOutToLeft() {
    // The view stays visible while it moves, and its off-screen translation is kept until a
    // slide-in resets it.
    this.animate().translationX(-this.width.toFloat()).setDuration(300).withEndAction {
        hideView(this)
    }.start()
}

private fun hideView(view: View) {
    view.visibility = View.GONE
}

// 创建右侧滑动动画
fun View.slideInFromRight() {
    this.translationX = this.width.toFloat()
    this.visibility = View.VISIBLE
    this.animate().translationX(0f).setDuration(300).start()
}

fun View.slideOutToRight() {
    this.animate().translationX(this.width.toFloat()).setDuration(300).withEndAction {
        hideViewOnSlideEnd(this)
    }.start()
}

private fun hideViewOnSlideEnd(view: View) {
    view.visibility = View.GONE
}


var SUCCESS_DONE = false

var isForgotPasswordSuccess = false

var isSocialBindSuddess = false

fun showCustomToast(context: Context, message: String) {
    val layout = LayoutInflater.from(context).inflate(R.layout.net_warning_toast, null)
    val text: TextView? = layout?.findViewById(R.id.t_net_warning)

    text?.text = message

    with(Toast(context)) {
        duration = Toast.LENGTH_LONG
        view = layout
        setGravity(Gravity.CENTER, 0, -50) // 居中显示
        show()
    }
}
