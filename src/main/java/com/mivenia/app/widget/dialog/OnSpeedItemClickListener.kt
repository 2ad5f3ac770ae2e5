/*
 * Callback a speed list calls when the user picks an entry.
 */
package com.mivenia.app.widget.dialog

interface OnSpeedItemClickListener {
    fun onSpeedItemClick(speed: String)
}
