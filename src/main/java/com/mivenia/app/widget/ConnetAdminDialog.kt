/*
 * Shows a full-screen, dimmed dialog through one shared instance. showDialog stores the context,
 * title and listener, then builds a new Dialog and binding, wires the buttons and shows it. Each
 * call therefore replaces the previous dialog and binding. Close only dismisses, while submit
 * calls the listener first and then dismisses.
 */
package com.mivenia.app.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.mivenia.app.R
import com.mivenia.app.databinding.DialogConnetAdminBinding
import kotlin.LazyThreadSafetyMode
import obfuse.NPStringFog

class ConnetAdminDialog {
    private var dialog: Dialog? = null
    var ctx: Context ?=null
    private var title: String = NPStringFog.decode("")

    private lateinit var binding: DialogConnetAdminBinding

    private lateinit var clickListener: AdminClickListener

    companion object {
        /**
         * Built on first access with no locking (NONE), so it should only be reached from one
         * thread.
         */
        val getInstance: ConnetAdminDialog by lazy(LazyThreadSafetyMode.NONE) { ConnetAdminDialog() }
    }

    private fun initDialog() {
        binding = DialogConnetAdminBinding.inflate(LayoutInflater.from(ctx))

        // The double bang on ctx throws if showDialog was given a null context.
        dialog = Dialog(ctx!!, R.style.Theme_update_Dialog).apply {
            window!!.setGravity(Gravity.CENTER)
            window!!.setContentView(binding.root)
            window!!.setLayout(
                (WindowManager.LayoutParams.MATCH_PARENT),
                WindowManager.LayoutParams.MATCH_PARENT
            )
            val lp = window!!.attributes
            // Assigning flags overwrites any flags already set rather than adding to them.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.dimAmount = 0.8f
            window!!.attributes = lp

        }
    }

    private fun bindClickListeners() {
        binding.imgClose.setOnClickListener {
            dialog?.dismiss()
        }

        binding.submitTv.setOnClickListener {
            clickListener.adminOnClick()
            dialog?.dismiss()
        }

    }

    fun showDialog(ctx: Context?, title: String, adminOnClick: AdminClickListener) {
        this.ctx = ctx
        this.title = title
        this.clickListener = adminOnClick
        // initDialog must run before bindClickListeners, because the listeners are set on the
        // binding it just inflated.
        initDialog()
        bindClickListeners()
        dialog?.show()
    }

}
