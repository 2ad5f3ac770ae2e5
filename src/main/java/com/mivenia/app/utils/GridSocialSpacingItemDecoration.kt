/*
 * Spaces grid items so that horizontal gaps are shared evenly across columns. Every row after the
 * first gets a top gap, and no item gets a bottom gap.
 */
package com.mivenia.app.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSocialSpacingItemDecoration(private val spanCount: Int, private val spacing: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        // 计算每个 item 左右两侧的间距
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount

        // 第一行之外的项设置 top 偏移
        if (position >= spanCount) {
            outRect.top = spacing
        }

        // bottom 偏移设为 0
        outRect.bottom = 0
    }
}
