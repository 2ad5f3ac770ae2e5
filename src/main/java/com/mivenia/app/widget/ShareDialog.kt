/*
 * A bottom sheet that shows share text, copies it to the clipboard on tap, and lists the apps that
 * can handle a share intent. setShareInfoData parses JSON into shareInfo and builds shareIntent.
 * onViewCreated fills in the link text and builds the app list from shareIntent. The list is built
 * only once, so setShareInfoData must run before the view is created for any apps to appear, while
 * the text alone is refreshed if the view already exists.
 */
package com.mivenia.app.widget

import android.app.Dialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.R
import com.mivenia.app.adapter.AppChooserAdapter
import com.mivenia.app.model.ShareInfoBean
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

class ShareDialog: BottomSheetDialogFragment() {

    /**
     * shareInfo and shareIntent are set only by setShareInfoData, and stay null if it is never
     * called or the JSON parses to null.
     */
    private var shareInfo: ShareInfoBean? = null
    private var linkTextView:TextView? = null
    private var copyContainer:LinearLayout? = null
    private var shareIntent: Intent? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // By show time the fragment's view has been placed in the sheet container, so the
        // background lookup can find it.
        dialog.setOnShowListener { di ->
            applyBottomSheetBackground(dialog, di)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_dialog_share, container, false)
        linkTextView = view.findViewById(R.id.sh_link)
        copyContainer = view.findViewById(R.id.cp)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This covers data that was set before the view existed, while setShareInfoData covers
        // data set after.
        shareInfo?.let { linkTextView?.text = it.content }
        bindCopyClick()
        setupRecyclerView(view)
    }

    private fun bindCopyClick() {
        copyContainer?.setOnClickListener { view ->
            copyShareContent(this, view)
        }
    }

    /** 设置 RecyclerView */
    private fun setupRecyclerView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        // Packages listed here sort ahead of all others, in the order they are listed.
        val priorityPackages = listOf(
            NPStringFog.decode(""), "",
            NPStringFog.decode(""), "",
            NPStringFog.decode(""), "",
            NPStringFog.decode("")
        )

        // The adapter is null when no share intent has been built, which leaves the list empty.
        val adapter=  shareIntent?.let {
            val pm: PackageManager = requireContext().packageManager
            val resolveInfos = pm.queryIntentActivities(it, 0)
                .sortedBy { info ->
                    val pkg = info.activityInfo.packageName
                    // Unlisted packages map to Int.MAX_VALUE and sort after listed ones. sortedBy
                    // is stable, so they keep their queryIntentActivities order. A package at
                    // index 2 sorts before one at index 4.
                    priorityPackages.indexOf(pkg).takeIf { idx -> idx != -1 } ?: Int.MAX_VALUE
                }
            // Tapping a row pins the share intent to that app's package, launches it, and closes
            // the sheet.
            AppChooserAdapter(pm, resolveInfos) { info ->
                shareIntent?.setPackage(info.activityInfo.packageName)
                startActivity(it)
                dismiss()

            }
        }
        recyclerView.adapter = adapter

    }

    fun setShareInfoData(shareInfoBean: String?) {
        val type = object : TypeToken<ShareInfoBean?>() {}.type
         // Gson returns null for null input, and malformed JSON throws out of this method.
         val shareInfoBean=  Gson().fromJson<ShareInfoBean>(shareInfoBean, type)
        shareInfo = shareInfoBean
        // The fragment view exists only between onCreateView and onDestroyView, so the text is set
        // here only while the sheet is showing.
        if (view != null){
            shareInfoBean?.let { linkTextView?.text = it.content }
        }
        // A null parse result clears shareInfo but keeps any earlier shareIntent.
        shareInfoBean?.let {
            shareIntent = Intent().apply {
                action = NPStringFog.decode("")
                putExtra("", it.content ?: NPStringFog.decode(""))
                this.type = NPStringFog.decode("")
            }
        }
    }

    /**
     * Companion helpers have no instance, so they take the dialog or fragment as an argument.
     * Being inside the class, they can still read its private shareInfo.
     */
    companion object {
         private fun applyBottomSheetBackground(dialog: Dialog, di: DialogInterface) {
              // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
              val bottomSheet = (dialog as BottomSheetDialog)
                   .findViewById<View>(R.id.design_bottom_sheet)
              bottomSheet?.setBackgroundResource(R.drawable.bottom_sheet_login_signup_bg)
         }

         private fun copyShareContent(dialog: ShareDialog, view: View) {
              try {
                   val shareContent = dialog.shareInfo?.content
                   // Blank or missing content shows a toast and leaves both the clipboard and the
                   // sheet untouched.
                   if (shareContent.isNullOrBlank()) {
                        showToast(NPStringFog.decode(""))
                        return
                   }
                   val clipboardManager = dialog.context?.getSystemService(ClipboardManager::class.java) as ClipboardManager
                   val shareInfoBean = dialog.shareInfo
                   clipboardManager.setText(shareInfoBean?.content)
                   showToast(NPStringFog.decode(""))
                   // The sheet closes only after a successful copy.
                   dialog.dismiss()
              } catch (e: Exception) {
              }
         }
    }
}
