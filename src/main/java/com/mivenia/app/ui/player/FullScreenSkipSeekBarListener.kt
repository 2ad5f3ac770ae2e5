/*
 * Copies every SeekBar progress change, from the user or from code, into a caller-owned IntRef and
 * shows the value as formatted time in the given TextView.
 */
package com.mivenia.app.ui.player

import android.widget.SeekBar
import android.widget.TextView
import kotlin.jvm.internal.Ref

class FullScreenSkipSeekBarListener(
    private val progressRef: Ref.IntRef,
    private val timeView: TextView,
    private val activity: VideoPlayerLocalActivity,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The caller owns the IntRef, so this write is how the chosen value reaches it.
        progressRef.element = progress
        timeView.text = activity.formatSeconds(progress.toLong())
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
