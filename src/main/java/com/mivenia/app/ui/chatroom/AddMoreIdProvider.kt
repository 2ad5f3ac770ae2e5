/*
 * Supplies the R.id.addmore view id on demand as a no-argument function.
 */
package com.mivenia.app.ui.chatroom

import com.mivenia.app.R

internal object AddMoreIdProvider: Function0<Int> {
    override fun invoke(): Int {
        return R.id.addmore
    }
}
