/*
 * Generic base for RecyclerView holders: subclasses implement bindData for one item of type T, and
 * mData is a nullable slot for such an item.
 */
package com.mivenia.app.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    var mData: T? = null
    abstract fun bindData(data: T)
}
