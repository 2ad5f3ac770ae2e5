/*
 * Asks the user to confirm toggling a ban setting for one chat group, with the title and button
 * wording chosen by isChecked. Confirming sends a map with groupId and the inverse of isChecked
 * through WebSocketManager.settingChatGroup, then dismisses 300 ms later without invoking
 * callBack. Cancel invokes callBack with false before dismissing. Closing by back press or outside
 * tap invokes nothing.
 */
package com.mivenia.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.mivenia.app.R
import com.mivenia.app.network.WebSocketManager
import com.mivenia.app.utils.OnClickLimitListener
import obfuse.NPStringFog

class BanRoomConfirmDialog(
    context: Context,
    isChecked: Boolean,
    groupId: String,
    callBack: (Boolean) -> Unit
) :
    Dialog(context, R.style.Theme_update_Dialog) {

    init {
        setContentView(R.layout.dialog_banroom_confirm_layout)

        window?.setGravity(Gravity.CENTER)
        setCancelable(true)

        val windowParams = window!!.attributes
        windowParams.flags = 2
        windowParams.dimAmount = 0.6f
        window?.attributes = windowParams


        // 画面表示

        val title = findViewById<TextView>(R.id.banuser_confirm_title)
        val confirm = findViewById<TextView>(R.id.confirm_banroom)

        if (isChecked) {
            title.text = NPStringFog.decode("")
            confirm.text = NPStringFog.decode("")
        } else {
            title.text = NPStringFog.decode("")
            confirm.text = NPStringFog.decode("")
        }

        findViewById<View>(R.id.cancel_banroom).setOnClickListener(object :
            OnClickLimitListener() {
            override fun onClickLimit(v: View) {
                callBack.invoke(false)
                dismiss()
            }
        })

        confirm.setOnClickListener(object : OnClickLimitListener() {
            override fun onClickLimit(v: View) {
                val map = mutableMapOf<String, Any>()
                map[NPStringFog.decode("")] = groupId
                // The value sent is the opposite of the current state: isChecked true sends false,
                // and isChecked false sends true.
                map[NPStringFog.decode("")] = !isChecked
                WebSocketManager.settingChatGroup(map)

                // Dismissal is posted to the main looper, so the dialog stays visible for 300 ms
                // after the request is handed off.
                Handler(Looper.getMainLooper()).postDelayed({
                    dismiss()
                }, 300)
            }
        })
    }

}
