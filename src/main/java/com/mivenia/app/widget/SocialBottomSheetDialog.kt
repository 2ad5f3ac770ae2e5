/*
 * A bottom sheet offering unsave and follow or unfollow actions for one social Post at a list
 * position, with each action reported through the callbacks given to the constructor. setData must
 * be called before the sheet is shown, because onViewCreated reads post to choose the follow icon
 * and texts, and the click handlers pass post and position on. onCreateView captures the action
 * views, onViewCreated attaches the listeners, and onCreateDialog replaces the sheet background
 * when the dialog is shown.
 */
package com.mivenia.app.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mivenia.app.R
import com.mivenia.app.model.social.Post
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SocialBottomSheetDialog(private val unSaveListener: (data: Post, position: Int) -> Unit,
                              private val followListener: (data: Post, position: Int) -> Unit) : BottomSheetDialogFragment() {
    private var post: Post? = null
    /**
     * This stays -1 until setData supplies the list index, and it is passed unchanged to both
     * callbacks.
     */
    private var position = -1
    private var unsaveView: RelativeLayout? = null
    private var followView: RelativeLayout? = null
    private var followIcon: ImageView? = null

    private fun bindClickListeners() {
        unsaveView?.setOnClickListener {
            // With no post set, a tap does nothing and the sheet stays open.
            post?.let {
                unSaveListener(it,position)
                dismiss()
            }
        }
        followView?.setOnClickListener {
            post?.let {
                // is_followed is flipped in place before the callback, so the listener receives
                // the new state; for example, true becomes false for an unfollow.
                it.is_followed = !it.is_followed
                followListener(it,position)
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The background is applied when the dialog is shown, by looking up the material
        // design_bottom_sheet container.
        dialog.setOnShowListener { di ->
            //设置底部弹窗背景
            val bottomSheet: View? =
                (dialog as BottomSheetDialog).findViewById(R.id.design_bottom_sheet)
            bottomSheet?.let {
                it.setBackgroundResource(R.drawable.bottom_sheet_login_signup_bg)
            }
        }
        return dialog;
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_social_bottomsheet, container, false)
        unsaveView = view.findViewById(R.id.ll_unsave)
        followView = view.findViewById(R.id.ll_follow)
        followIcon = view.findViewById(R.id.iv_follow)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        post?.let {
            // A followed post gets the ic_save_unfollow icon with the follow and follow_label
            // strings, and an unfollowed one gets the opposite set. With no post, the layout's own
            // defaults remain.
            if (it.is_followed) {
                followIcon?.setImageResource(R.drawable.ic_save_unfollow)
                requireView().findViewById<TextView>(R.id.txt_follow).text =
                    requireView().findViewById<TextView>(R.id.txt_follow).context.getString(R.string.follow)
                requireView().findViewById<TextView>(R.id.txt_label).text =
                    requireView().findViewById<TextView>(R.id.txt_label).context
                    .getString(R.string.follow_label)
            }else{
                followIcon?.setImageResource(R.drawable.ic_save_follow)
                requireView().findViewById<TextView>(R.id.txt_follow).text =
                    requireView().findViewById<TextView>(R.id.txt_follow).context.getString(R.string.un_follow)
                requireView().findViewById<TextView>(R.id.txt_label).text =
                    requireView().findViewById<TextView>(R.id.txt_label).context
                    .getString(R.string.un_follow_label)
            }
        }
    }
    /**
     * Call this before showing the sheet, because onViewCreated and every tap read these fields.
     */
    fun setData(post: Post?, position:Int){
        this.post=post
        this.position = position
    }
}
