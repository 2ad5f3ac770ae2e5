/*
 * Extension that makes a ViewPager2 need a longer drag before it starts to page. It reads the
 * pager's inner RecyclerView through reflection and triples that RecyclerView's touch-slop field.
 */
package com.mivenia.app.common

import android.annotation.SuppressLint

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import obfuse.NPStringFog

@SuppressLint("SoonBlockedPrivateApi")
fun ViewPager2.reduceDragSensitivity() {
    try {
        val recyclerViewField = ViewPager2::class.java.getDeclaredField(NPStringFog.decode(""))
        recyclerViewField.isAccessible = true
        // Both fields are private, so they are looked up by name and made accessible before they
        // are read.
        val recyclerView = recyclerViewField.get(this) as RecyclerView

        val touchSlopField = RecyclerView::class.java.getDeclaredField(NPStringFog.decode(""))
        touchSlopField.isAccessible = true
        // For example, a slop of 8 becomes 24.
        val touchSlop = touchSlopField.get(recyclerView) as Int
        // 放大触摸阈值以降低滑动灵敏度
        touchSlopField.set(recyclerView, touchSlop * 3)
    } catch (e: Exception) {
        // On any failure, such as a missing field, the trace is printed and the pager keeps its
        // default sensitivity.
        e.printStackTrace()
    }
}
