/*
 * A vertical page layout: an inflated title bar on top and a frame below that holds the page
 * content, plus methods that show, hide and fill the parts of the title bar. showTitle also makes
 * the whole bar visible again after hideTitleBar.
 */
package com.sylatro.library.base.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.sylatro.library.databinding.TitleLayoutBinding

/**
 * 页面根布局：标题栏 + 内容
 */
class RootView(context: Context) : LinearLayout(context) {

    private val titleBinding: TitleLayoutBinding
    private val content: FrameLayout

    val titleBar: View
        get() = titleBinding.root

    val rightTextView: TextView?
        get() = titleBinding.rightText

    init {
        orientation = VERTICAL
        // Attached during inflation, so the title bar is the first child and sits above the
        // content frame.
        titleBinding = TitleLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        content = FrameLayout(context)
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun addContentView(view: View) {
        // Each call adds another child over the earlier ones; nothing already in the frame is
        // removed.
        content.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    fun addContentView(@LayoutRes layoutResID: Int) {
        // Inflated with attach true, so the layout root gets frame layout params and joins the
        // frame at once.
        LayoutInflater.from(context).inflate(layoutResID, content, true)
    }

    fun hideTitleBar() {
        titleBinding.root.visibility = View.GONE
    }

    fun showTitle(title: String?) {
        titleBinding.root.visibility = View.VISIBLE
        titleBinding.title.text = title
    }

    fun showBackImg(onBack: () -> Unit) {
        titleBinding.rlBack.visibility = View.VISIBLE
        // Sets a new click listener, replacing any earlier one on the back area.
        titleBinding.rlBack.setOnClickListener { onBack() }
    }

    fun showBackImg() {
        // Shows the back area only; any click listener set before stays in place.
        titleBinding.rlBack.visibility = View.VISIBLE
    }

    fun hideBackImg() {
        titleBinding.rlBack.visibility = View.GONE
    }

    fun showRightTxt(text: String, listener: OnClickListener) {
        titleBinding.rightText.visibility = View.VISIBLE
        titleBinding.rightText.text = text
        titleBinding.rightText.setOnClickListener(listener)
    }

    fun hideRightTxt() {
        titleBinding.rightText.visibility = View.GONE
    }

    fun setRightTxtColor(color: Int) {
        titleBinding.rightText.setTextColor(color)
    }

    /**
     * Both right icons go through showImg, which makes the view visible, sets the drawable and
     * replaces its click listener.
     */
    fun showRightImg(@DrawableRes res: Int, onClick: () -> Unit) = showImg(titleBinding.rightImage, res, onClick)

    fun showRightImg2(@DrawableRes res: Int, onClick: () -> Unit) = showImg(titleBinding.rightImageSecond, res, onClick)

    private fun showImg(image: ImageView, @DrawableRes res: Int, onClick: () -> Unit) {
        image.visibility = View.VISIBLE
        image.setImageResource(res)
        image.setOnClickListener { onClick() }
    }

    fun showLine() {
        titleBinding.titleLine.visibility = View.VISIBLE
    }

    fun hideLine() {
        titleBinding.titleLine.visibility = View.GONE
    }
}
