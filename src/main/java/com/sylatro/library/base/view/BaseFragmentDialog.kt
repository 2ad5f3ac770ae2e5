/*
 * A base dialog fragment: subclasses supply the root view and may override hooks for outside-touch
 * cancel, dim, width share, gravity and animation. onCreateView applies the cancel flag, onStart
 * applies the window settings, and the binding a subclass stores is cleared in onDestroyView.
 */
package com.sylatro.library.base.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

/**
 * 基类弹窗：宽度比例、位置、动画、背景变暗由子类决定
 */
abstract class BaseFragmentDialog<VB : ViewBinding> : DialogFragment() {

    private var mBinding: VB? = null

    val binding: VB
        /**
         * Throws when read before a binding is stored or after onDestroyView.
         */
        @JvmName("requireBinding") get() = mBinding!!

    fun getBinding(): VB = mBinding!!

    fun setBinding(binding: VB) {
        mBinding = binding
    }

    fun bindBinding(binding: VB) {
        mBinding = binding
    }

    abstract fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?): View

    open fun getCanceledOnTouchOutside(): Boolean = true

    open fun getDimAmount(): Float = 0.5f

    /** 屏幕宽度比例 0-1 */
    open fun getScaleWidth(): Float = 0.8f

    open fun getGravity(): Int = Gravity.CENTER

    open fun getDialogAnim(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setCanceledOnTouchOutside(getCanceledOnTouchOutside())
        return getRootLayout(inflater, container)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val params = window.attributes
            // Width is a share of the screen width, e.g. 0.8 of 1080 px gives 864 px.
            params.width = (resources.displayMetrics.widthPixels * getScaleWidth()).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = getGravity()
            params.dimAmount = getDimAmount()
            // 0 means no custom animation, so the window keeps its default.
            if (getDialogAnim() != 0) params.windowAnimations = getDialogAnim()
            window.attributes = params
        }
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, javaClass.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }
}
