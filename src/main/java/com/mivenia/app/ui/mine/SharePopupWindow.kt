/*
 * Shows a full-width popup that lets the user copy one of three share strings from the
 * MineShareBean. Picking an option calls copy with its matching field (app, pc or tg) and then
 * dismisses. Tapping the root rlMain dismisses without copying.
 */
package com.mivenia.app.ui.mine

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import com.mivenia.app.databinding.ViewSharePopBinding
import com.mivenia.app.model.MineShareBean
import com.mivenia.app.utils.copy

import obfuse.NPStringFog

class SharePopupWindow(context: Context, shareBean: MineShareBean) : PopupWindow(context) {

    private var context: Context? = null
    private lateinit var binding: ViewSharePopBinding
    private lateinit var shareInfo: MineShareBean

    /**
     * Order matters: initPopup must run before bindClickListeners, because the listeners read the
     * lateinit binding, which would throw if not yet inflated.
     */
    init {
        this.context = context
        this.shareInfo = shareBean
        init()
        initPopup()
        bindClickListeners()
    }

    private fun init() {

    }

    private fun initPopup() {
        binding = ViewSharePopBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root

        // 设置宽高
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        // 设置背景、获取焦点等属性
        isFocusable = true
        isOutsideTouchable = false
        // With clipping off, the window may be placed partly outside the screen bounds, such as
        // behind system bars.
        isClippingEnabled = false
        setBackgroundDrawable(ColorDrawable(Color.parseColor(NPStringFog.decode(""))))
    }

    private fun bindClickListeners() {
        // A tap on the root layout closes the popup without copying anything.
        binding.rlMain.setOnClickListener { dismiss() }
        binding.llApp.setOnClickListener {
            copy(shareInfo.app)
            dismiss()
        }
        binding.llPc.setOnClickListener {
            copy(shareInfo.pc)
            dismiss()
        }
        binding.llTg.setOnClickListener {
            copy(shareInfo.tg)
            dismiss()
        }
    }
}
