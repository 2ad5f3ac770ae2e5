/*
 * A zero-argument action whose invocation does nothing at all.
 */
package com.mivenia.app.ui.player

object IntegralPlayUrlNoOpAction : () -> Unit {
    override fun invoke() {}
}
