/*
 * Shows a full-screen, dimmed share card for one short video, with its title, its cover and an
 * image loaded from SHORT_SHARE_URL, plus a close button and a save action that stores the card as
 * a picture. One lazily created instance is shared through getInstance. showDialog must be called
 * for every display, because it stores the context and video, then builds a new dialog, wires the
 * listeners and binds the data in that order before showing.
 */
package com.mivenia.app.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.mivenia.app.R
import com.mivenia.app.databinding.ViewShortVideoShareBinding
import com.mivenia.app.model.ShortVideoBean
import com.mivenia.app.utils.ShareUtils
import com.mivenia.app.utils.config.SHORT_SHARE_URL
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import com.tbruyelle.rxpermissions3.RxPermissions
import obfuse.NPStringFog

class ShortVideoShareDialog {
    private lateinit var binding: ViewShortVideoShareBinding
    private var context: Context? = null
    private var dialog: Dialog? = null
    private lateinit var videoBean: ShortVideoBean

    companion object {
        /**
         * The lazy initializer uses no locking, and every later access returns the same object, so
         * its fields are replaced on each showDialog call.
         */
        val getInstance by lazy(LazyThreadSafetyMode.NONE) { ShortVideoShareDialog() }
    }

    private fun initDialog() {
        binding = ViewShortVideoShareBinding.inflate(LayoutInflater.from(context))
        // context must be non-null at this point, which showDialog guarantees by setting it just
        // before.
        dialog = Dialog(context!!, R.style.Theme_update_Dialog)
        dialog!!.window!!.setGravity(Gravity.CENTER)
        dialog!!.window!!.setContentView(binding.root)

        dialog?.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val lp = dialog?.window!!.attributes
        // Assigning flags replaces any existing window flags with dim-behind alone, and dimAmount
        // 0.80 darkens what lies behind the dialog.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        lp.dimAmount = 0.80f
        dialog?.window!!.attributes = lp
    }

    @SuppressLint("CheckResult")
    private fun setListener() {
        binding.imgClose.setOnClickListener {
            dialog?.dismiss()
        }
        binding.llSave.setOnClickListener {
            // Below Android 11 the picture is saved after the permission request
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // context must be a FragmentActivity for RxPermissions. The card is saved and a
                // toast shown only when the permission is granted, and a denial does nothing.
                RxPermissions(context as FragmentActivity).request(NPStringFog.decode(""))
                    .subscribe { granted: Boolean ->
                        if (granted) {
                            ShareUtils(context).savePicture(binding.clShare)
                            NPStringFog.decode("").showToast()
                        }
                    }
            } else {
                // From Android 11 onward the card is saved with no permission request.
                ShareUtils(context).savePicture(binding.clShare)
                NPStringFog.decode("").showToast()
            }
        }
    }

    private fun bindData() {
        binding.tvName.text = videoBean.title
        GlideUtil.loadOval(context, binding.imgBg, videoBean.cover, 8)
        GlideUtil.loadUrl(context, binding.imgCode, SHORT_SHARE_URL)
    }

    fun showDialog(ctx: Context?, videoBean: ShortVideoBean) {
        this.context = ctx
        // Both fields must be set before initDialog and bindData, which read them. binding is
        // lateinit, so setListener and bindData fail if initDialog has not run.
        this.videoBean = videoBean
        initDialog()
        setListener()
        bindData()
        dialog?.show()
    }
}
