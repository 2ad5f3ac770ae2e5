/*
 * Returns a 150 dp panel height converted to pixels; requireContext throws if the fragment is not
 * attached.
 */
package com.mivenia.app.ui.chatroom

import com.mivenia.app.utils.UIUtil

internal class PanelHeightProvider(private val fragment: ChatFragment) : Function0<Int> {
    override fun invoke(): Int {
        return UIUtil.dip2px(fragment.requireContext(), 150)
    }
}
