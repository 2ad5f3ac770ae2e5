package com.mivenia.app.ui.player

/**
 * Accepts a string and ignores it, so invoking it has no effect.
 */
object DanmakuTextCallback : Function1<String, Unit> {
    override fun invoke(p1: String) {}
}
