/*
 * Generic RecyclerView adapter that keeps a list of W and hands each element to its holder's
 * bindData. The setters replace the whole list reference and choose how broadly to notify.
 */
package com.mivenia.app.adapter

import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import com.mivenia.app.viewholder.BaseViewHolder

import obfuse.NPStringFog

abstract class BaseAdapter<T : BaseViewHolder<W>, W> : RecyclerView.Adapter<T>() {
    /**
     * Holds the caller's list itself, so later changes to that list show up here without any
     * notification.
     */
    private var mDataList: List<W> = ArrayList<W>()
    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: T, position: Int) {
        holder.bindData(mDataList[position])
    }

    fun setData(data: List<W>) {
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + data.size + " " + data)
        mDataList = data
        notifyDataSetChanged()
    }

    /**
     * Replaces the entire list but notifies only one position, so other rows are redrawn only when
     * they rebind.
     */
    fun setData(data: List<W>, position: Int) {
        Log.d(NPStringFog.decode(""), NPStringFog.decode("") + data.size + " " + data)
        mDataList = data
        notifyItemChanged(position)
    }

    /**
     * Same as the two-argument setData, without the log call.
     */
    fun updateData(data: List<W>, position: Int) {
        mDataList = data
        notifyItemChanged(position)
    }

}
