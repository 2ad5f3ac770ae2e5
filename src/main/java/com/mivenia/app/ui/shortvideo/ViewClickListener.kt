/*
 * Handles the panel library's pre-click callback; every view id, null included, falls to the empty
 * else branch.
 */
package com.mivenia.app.ui.shortvideo

import android.view.View
import com.effective.android.panel.interfaces.listener.OnViewClickListener

class ViewClickListener : OnViewClickListener {
    override fun onClickBefore(view: View?) {
        when (view?.id) {

            else -> {}
        }
    }
}
