/*
 * Stateless function object that answers false on every call, for any Boolean predicate slot.
 */
package com.mivenia.app.ui.chatroom

internal object AlwaysFalseProvider: Function0<Boolean> {
    override fun invoke(): Boolean {
        return false
    }
}
