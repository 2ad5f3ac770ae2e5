/*
 * Holds one replaceable close callback in a single lazily created instance; getInstance returns
 * that same object on every call.
 */
package com.mivenia.app.widget

/**
 * 青少年保护提示：提示关闭后回调 softUpdateCallBack
 */
class ProtectChildUtils private constructor() {

    fun interface SoftUpdateCallBack {
        fun onClose()
    }

    var softUpdateCallBack: SoftUpdateCallBack? = null

    companion object {
        private val utils by lazy { ProtectChildUtils() }

        @JvmStatic
        fun getInstance(): ProtectChildUtils = utils
    }
}
