/*
 * Supplies ViewPager2 pages from mFragmentList. The page count is the list size, and a null entry
 * at a position is replaced by a new, blank Fragment.
 */
package com.mall.taozhao.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TransferAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    private val mFragmentList = emptyList<Fragment?>()
    override fun getItemCount(): Int = mFragmentList.size

    override fun createFragment(position: Int): Fragment = mFragmentList[position] ?: Fragment()
}
