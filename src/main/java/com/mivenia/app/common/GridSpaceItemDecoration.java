/*
 * Sets item offsets for a grid: every item gets the vertical spacing as a top gap, and the
 * horizontal spacing is split by column so that every pair of neighbours ends up the same distance
 * apart. An optional ColumCalcuer can replace the column index and the right offset for any
 * position.
 */
package com.mivenia.app.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int verticalSpacing;
    private final int horizontalSpacing;
    private ColumCalcuer columCalcuer;

    /**
     * calcuColum returns the column to use. calcuColumRight returns a right offset in pixels, or
     * -1 to fall back to the formula.
     */
    public interface ColumCalcuer {
        int calcuColum(int childAdapterPosition);

        int calcuColumRight(int childAdapterPosition);
    }

    public GridSpaceItemDecoration(int spanCount, int verticalSpacing, int horizontalSpacing) {
        this.spanCount = spanCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // The default column assumes each item fills one span.
        int col= childAdapterPosition % spanCount;
        if (columCalcuer!=null)
            col = columCalcuer.calcuColum(childAdapterPosition);

        outRect.top = verticalSpacing;


        // With 3 spans and spacing 30: column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // column 2 gets 20 and 0. Each gap between neighbours adds up to 30.
        outRect.left = col * horizontalSpacing / spanCount;
        if (columCalcuer!=null && columCalcuer.calcuColumRight(childAdapterPosition)!=-1)
            outRect.right = columCalcuer.calcuColumRight(childAdapterPosition);
        else
            outRect.right = horizontalSpacing - ((col+1) * horizontalSpacing / spanCount);
    }

    public void setColumCalcuer(ColumCalcuer columCalcuer) {
        this.columCalcuer = columCalcuer;
    }
}
