/*
 * Tells DiffUtil how an old and a new NoticeData list differ, so that only changed rows are
 * redrawn.
 */
package com.mivenia.app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.mivenia.app.model.NoticeData

/**
 * 公告分类列表差异：同 id 为同一项，内容相同则不刷新
 */
class NoticeDataDiffCallback(private val old: List<NoticeData>, private val new: List<NoticeData>) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    /**
     * Equal ids mark the same row, so a moved or edited row is updated in place rather than
     * removed and inserted again.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition].id == new[newItemPosition].id

    /**
     * A matched row is redrawn only when NoticeData equality reports a difference.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition] == new[newItemPosition]
}
