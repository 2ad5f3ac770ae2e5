/*
 * Shows an announcement in a centered dialog that the back button and outside taps cannot close,
 * and its content text scrolls inside its own view. The confirm button dismisses the dialog and
 * then posts true to the optional resultLiveData. The cancel button only dismisses, so observers
 * never get false from this dialog and get nothing at all when the user cancels.
 */
package com.mivenia.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.mivenia.app.R
import com.mivenia.app.utils.OnClickLimitListener
import com.mivenia.app.utils.getColor
import obfuse.NPStringFog
import androidx.core.content.ContextCompat

class AnnouncementDialog(
    context: Context,
    announcement: String,
    resultLiveData: MutableLiveData<Boolean>?
) : Dialog(context, R.style.Theme_update_Dialog) {

    init {
        setContentView(R.layout.dialog_chatroom_annouce_layout)

        window?.setGravity(Gravity.CENTER)
        setCancelable(false) // 不可取消

        val windowParams = window!!.attributes
        // Assigning flags replaces every flag already on the window with the single value 2 rather
        // than adding to them; dimAmount 0.6 is set on the same params object before it is written
        // back.
        windowParams.flags = 2
        windowParams.dimAmount = 0.6f
        window?.attributes = windowParams


        // 画面表示
        findViewById<TextView>(R.id.dialog_annouce_title).setTextColor(ContextCompat.getColor(context, R.color.announce_title_text))
        findViewById<TextView>(R.id.dialog_annouce_content).apply {
            movementMethod = ScrollingMovementMethod.getInstance()
            text = announcement
            setTextColor(ContextCompat.getColor(context, R.color.announce_content_text))
        }
        findViewById<TextView>(R.id.cancel_annouce).setTextColor(ContextCompat.getColor(context, R.color.announce_cancel_text))
        findViewById<View>(R.id.confirm_annouce).setOnClickListener(object :
            OnClickLimitListener() {
            override fun onClickLimit(v: View) {
                dismiss()
                resultLiveData?.value = true
            }
        })

        findViewById<View>(R.id.cancel_annouce).setOnClickListener(object :
            OnClickLimitListener() {
            override fun onClickLimit(v: View) {
                dismiss()
            }
        })
    }

}
