/*
 * Loading dialog with a progress bar and an optional message, updated through updateProgress and
 * updateText.
 */
package com.mivenia.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.mivenia.app.R

class CustomProgressDialog(context: Context) : Dialog(context, R.style.dialog) {

    /**
     * This init must stay above the view properties: initializers run in declaration order, and
     * findViewById would find no views before the layout is set.
     */
    init {
        setContentView(R.layout.custom_progress_dialog)
    }

    private val progressBar: ProgressBar = findViewById(R.id.progress_circular)
    private val loadingText: TextView = findViewById(R.id.loading_txt)


    fun updateProgress(progress: Int) {
        progressBar.progress = progress
    }

    fun updateText(str: String) {
        if (str.isEmpty()) {
            loadingText.visibility = View.GONE
        } else {
            loadingText.visibility = View.VISIBLE
            loadingText.text = str
        }
    }

}
