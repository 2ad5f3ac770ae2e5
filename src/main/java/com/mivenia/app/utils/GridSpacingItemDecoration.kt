/*
 * Computes per-item offsets that space a fixed-column RecyclerView grid evenly. Each item's column
 * and row come from its adapter position, and each column gets a share of the horizontal gap so
 * adjacent items always sum to one full spacing.
 */
package com.mivenia.app.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int, // Column count | 列数
    private val horizontalSpacing: Int,// Item horizontal spacing size | 项目水平间距大小
    private val verticalSpacing: Int,//Item vertical spacing size | 项目垂直间距大小
    private val includeEdge: Boolean // Whether edges are spaced | 边缘是否有间距
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val row = position / spanCount
        if (includeEdge) {
            // Worked example with 3 columns and spacing 30: column 0 gets left 30 and right 10,
            // column 1 gets 20 and 20, and column 2 gets 10 and 30, so the outer edges get 30 and
            // each inner gap 10+20=30.
            outRect.left = horizontalSpacing - horizontalSpacing * column / spanCount
            outRect.right = horizontalSpacing * (column + 1) / spanCount
            if (row == 0) {
                outRect.top = verticalSpacing
            }
            outRect.bottom = verticalSpacing
        } else {
            // Same 3 columns and spacing 30 without edges: left/right become 0/20, 10/10 and 20/0,
            // so the grid sides stay flush and inner gaps still total 30.
            outRect.left = horizontalSpacing * column / spanCount
            outRect.right = horizontalSpacing - horizontalSpacing * (column + 1) / spanCount
            if (row > 0) {
                outRect.top = verticalSpacing
            }
        }
    }
}
