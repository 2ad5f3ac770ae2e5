/*
 * Copies each seek bar progress value into a shared Ref.IntRef and shows it as formatted time in a
 * TextView. The owner of the ref can read the last chosen position afterwards. Touch tracking
 * callbacks do nothing.
 */
package com.mivenia.app.ui.player

import android.widget.SeekBar
import android.widget.TextView
import kotlin.jvm.internal.Ref

class SkipSeekListener(
    private val progressRef: Ref.IntRef,
    private val timeView: TextView,
    private val activity: VideoPlayerActivity,
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Runs for programmatic changes as well as drags, because fromUser is not checked.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        progressRef.element = progress
        timeView.text = activity.formatTime(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
