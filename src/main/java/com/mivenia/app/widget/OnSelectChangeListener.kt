/*
 * Callback for a tab title being selected or deselected, given its index and the total tab count.
 */
package com.mivenia.app.widget

interface OnSelectChangeListener {
    fun onSelect(index: Int, total: Int)
    fun onDeSelect(index: Int, total: Int)
}
