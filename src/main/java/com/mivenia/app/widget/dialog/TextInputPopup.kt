/*
 * Bottom-sheet popup with a text field and a send button. It hands the trimmed text to a
 * replaceable callback and then closes. Wiring runs each time the view attaches to a window. Blank
 * input shows a toast and keeps the popup open.
 */
package com.mivenia.app.widget.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mivenia.app.R
import com.sylatro.library.util.showToast
import com.lxj.xpopup.core.BottomPopupView
import obfuse.NPStringFog

class TextInputPopup(
    context: Context,
    onSendListener: (String) -> Unit
) : BottomPopupView(context) {
    /**
     * A var so setOnSendListener can replace the constructor callback. onSendClick reads it at
     * click time.
     */
    private var sendListener = onSendListener

    override fun getImplLayoutId(): Int {
        return R.layout.pop_text_input
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val editText = findViewById<EditText>(R.id.et_input)
        setListener()
    }

    fun setListener() {
        val editText = findViewById<EditText>(R.id.et_input)
        editText.imeOptions = 0x2000000
        findViewById<TextView>(R.id.tv_send_danmaku).setOnClickListener { onSendClick(editText, this, it) }
    }

    fun getOnSendListener(): (String) -> Unit = sendListener

    fun setOnSendListener(listener: (String) -> Unit) {
        this.sendListener = listener
    }

    private fun onSendClick(editText: EditText, context: TextInputPopup, view: View) {
        // Trimming before the check makes whitespace-only input count as empty. The same trimmed
        // text is what gets sent.
        if (TextUtils.isEmpty(editText.text.toString().trim())) {
            showToast(NPStringFog.decode(""))
            return
        }
        context.sendListener(editText.text.toString().trim())
        context.dismiss()
    }
}
