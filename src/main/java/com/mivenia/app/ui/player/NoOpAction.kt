package com.mivenia.app.ui.player

/**
 * A zero-argument action that does nothing when invoked.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {}
}
