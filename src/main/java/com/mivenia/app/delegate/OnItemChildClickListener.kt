package com.mivenia.app.delegate

/**
 * Callbacks that report an adapter position for a play tap or a child tap.
 */
interface OnItemChildClickListener {
    fun onItemPlayClick(position: Int)
    fun onItemChildClick(position: Int)
}
