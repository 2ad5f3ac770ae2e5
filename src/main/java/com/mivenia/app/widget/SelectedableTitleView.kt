/*
 * A pager tab title that, after its base class handles selection and deselection, passes each
 * event with its index and count to an external listener.
 */
package com.mivenia.app.widget

import android.content.Context

import com.mivenia.app.widget.dialog.ScaleTransitionPagerTitleView

class SelectedableTitleView(context: Context?, val externSelectedListener: OnSelectChangeListener): ScaleTransitionPagerTitleView(context) {
    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        // The base class handling runs first, so the listener is only told after the title has
        // applied its own change.
        externSelectedListener.onSelect(index, totalCount)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        externSelectedListener.onDeSelect(index, totalCount)
    }
}
