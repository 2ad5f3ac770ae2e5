/*
 * Adapts two lists to DiffUtil. Identity comes from a key extracted by idProvider, and content
 * comes from the items' equals. calculateDiff wraps construction and the diff in one call.
 */
package com.mivenia.app.utils

import androidx.recyclerview.widget.DiffUtil

class MyDiffCallback<T>(
    private val oldList: List<T>,
    private val newList: List<T>,
    private val idProvider: (T) -> Any
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    /**
     * Items count as the same entity when their extracted keys are equal, even if other fields
     * differ.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = idProvider(oldList[oldItemPosition])
        val newItem = idProvider(newList[newItemPosition])
        return oldItem == newItem
    }

    /**
     * DiffUtil calls this only for pairs already judged the same item. For data classes, equals
     * compares every property, so any changed field marks the item for rebinding.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    companion object {
        fun <T> calculateDiff(
            oldList: List<T>,
            newList: List<T>,
            idProvider: (T) -> Any
        ): DiffUtil.DiffResult {
            return DiffUtil.calculateDiff(MyDiffCallback(oldList, newList, idProvider))
        }
    }
}
