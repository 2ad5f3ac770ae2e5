/*
 * Function object that returns false on every call and holds no state.
 */
package com.mivenia.app.ui.shortvideo

internal object FalseProvider :Function0<Boolean>{
    override fun invoke(): Boolean {
        return false
    }
}
