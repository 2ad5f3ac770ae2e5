/*
 * Receives the media picker's result and hands a non-null selection to
 * ChatFragment.analyticalSelectResults. Cancelling, or a null list, does nothing.
 */
package com.mivenia.app.ui.chatroom

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.ArrayList

internal class MediaSelectResultListener(private val fragment: ChatFragment) : OnResultCallbackListener<LocalMedia> {
    override fun onCancel() {

    }

    override fun onResult(result: ArrayList<LocalMedia>?) {
        if (result != null) {
            fragment.analyticalSelectResults(result)
        }
    }
}
