/*
 * Holds BarrageBean entries together with start, end and limit values.
 */
package com.mivenia.app.model

import com.tencent.liteav.demo.superplayer.model.BarrageBean

data class BarrageResultBean(
    var list: List<BarrageBean>,
    val start: Int,
    val end: Int,
    val limit: Int
)
