/*
 * Copies text to the system clipboard as a plain-text clip and then shows a toast with the given
 * message.
 */
package com.mivenia.app.utils

import android.content.ClipData
import android.content.ClipboardManager

import com.sylatro.library.base.BaseApp
import com.sylatro.library.util.showToast

import obfuse.NPStringFog

/**
 * 复制到剪贴板
 */
fun copy(content: String?, tostMsg: String = NPStringFog.decode("")) {
    // When content is null, nothing happens: no clip is set and no toast is shown.
    content?.let {
        // 获取剪贴板管理器
        val clipboard = BaseApp.context
            .getSystemService(ClipboardManager::class.java)
        // 创建一个新的ClipData对象
        val clip = ClipData.newPlainText(NPStringFog.decode(""), it)
        // 将ClipData设置为剪贴板内容
        clipboard.setPrimaryClip(clip)
        showToast(tostMsg)
    }
}
