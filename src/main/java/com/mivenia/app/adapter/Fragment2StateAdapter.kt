/*
 * Serves a fixed fragment list to ViewPager2; a null activity throws.
 */
package com.mivenia.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 的页面适配器，页面即传入的 fragments
 */
class Fragment2StateAdapter(activity: FragmentActivity?, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity!!) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    /**
     * Item ids are the fragments' hashCodes, and containsItem checks the same values, so restored
     * pages match only while both agree.
     */
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }
}
