/*
 * Wraps a nullable list of unlock records; toString prints the list's own text.
 */
package com.mivenia.app.model

import obfuse.NPStringFog

data class IntegralVideoDetailWrapBean(var list: List<IntegralVideoDetailListBean>? = null) {
    override fun toString(): String {
        return NPStringFog.decode("") + list + ""
    }
}
