/*
 * Stops the given frame animation and resets the fragment's playingPosition to -1, clearing the
 * playing index.
 */
package com.mivenia.app.ui.chatroom

import android.graphics.drawable.AnimationDrawable

internal class StopPlaybackAction(
    private val drawable: AnimationDrawable,
    private val fragment: ChatFragment,
) : Function0<Unit> {
    override fun invoke() {
        drawable.stop()
        fragment.playingPosition = -1
    }
}
