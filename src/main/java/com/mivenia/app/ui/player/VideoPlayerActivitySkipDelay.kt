/*
 * Waits 200 ms without blocking, then switches this activity to its floating window.
 */
package com.mivenia.app.ui.player

suspend fun VideoPlayerActivity.skipAfterDelay() {
    kotlinx.coroutines.delay(200)
    switchToFloatingWindow()
}
