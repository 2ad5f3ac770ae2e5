/*
 * Assigns grid columns for a three-column list where position 6 is a full-width row.
 */
package com.mivenia.app.ui.chasingDrama

import com.mivenia.app.common.GridSpaceItemDecoration

class WeekDramaColumCalcuer : GridSpaceItemDecoration.ColumCalcuer {

    override fun calcuColum(index: Int): Int {
        // Positions after 6 shift back by one, so position 7 maps to (7 - 1) % 3 = 0.
        val tmpIndex = if (index < 6) index else if (index == 6) return 0 else index - 1
        return tmpIndex % 3
    }

    override fun calcuColumRight(index: Int): Int {
        return if (index == 6) 0 else -1
    }
}
