/*
 * Spaces grid items using separate row and column gaps. Columns share the horizontal gap evenly
 * and rows after the first get a top gap.
 */
package com.mivenia.app.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val rowSpacing: Int,
    private val columnSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view that has no adapter position would give a negative column, so its offsets are
        // left as they are.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val column = position % spanCount
        if (position >= spanCount) { // 仅给第二行及以后的项设置上边距
            outRect.top = rowSpacing
        }
        // With spanCount 2 and columnSpacing 16, column 0 gets left 0 and right 8, and column 1
        // gets left 8 and right 0. The bottom offset is never set.
        outRect.left = column * columnSpacing / spanCount
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount
    }
}
