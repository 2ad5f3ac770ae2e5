/*
 * Adapts Luban compression results to the picture selector's key-value callback. On success it
 * reports the source path with the compressed file's absolute path. On error it reports the source
 * with a null value. onStart does nothing.
 */
package com.mivenia.app.ui.chatroom

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File
import top.zibin.luban.OnNewCompressListener

/**
 * listener may be null, and in that case every result is dropped.
 */
internal class ImageCompressListener(private val listener: OnKeyValueResultCallbackListener?) :
    OnNewCompressListener {
    override fun onStart() {

    }

    override fun onSuccess(source: String, compressFile: File) {
        if (listener != null) {
            listener.onCallback(source, compressFile.absolutePath)
        }
    }

    override fun onError(source: String, e: Throwable) {
        if (listener != null) {
            listener.onCallback(source, null)
        }
    }
}
