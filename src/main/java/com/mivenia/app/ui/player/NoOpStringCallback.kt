package com.mivenia.app.ui.player

/**
 * Accepts a nullable string and ignores it, including null.
 */
object NoOpStringCallback : Function1<String?, Unit> {
    override fun invoke(p1: String?) {}
}
