/*
 * Supplies the two message pages to a ViewPager2. Both fragments are made once in the constructor
 * and returned by position, and getMessageFragment exposes the first one.
 */
package com.mall.taozhao.message

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MessagePagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    private val mFragmentList = listOf<Fragment?>(MessageFragment.newInstance(), PushArticleFragment.newInstance())
    override fun getItemCount(): Int = mFragmentList.size
    override fun createFragment(position: Int): Fragment = mFragmentList[position] ?: Fragment()
    fun getMessageFragment() = mFragmentList.first() as MessageFragment
}
