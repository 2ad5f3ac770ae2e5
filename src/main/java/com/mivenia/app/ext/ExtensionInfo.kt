/*
 * Mutable holder for a SelectiveAction, defaulting to NONE; toString adds a decoded prefix.
 */
package com.mivenia.app.ext

import obfuse.NPStringFog

data class ExtensionInfo(var action: SelectiveAction = SelectiveAction.NONE) {

    override fun toString(): String {
        return NPStringFog.decode("") + action + ""
    }
}
