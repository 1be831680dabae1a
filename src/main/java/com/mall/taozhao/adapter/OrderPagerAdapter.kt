package com.mall.taozhao.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mall.taozhao.mine.activity.order.OrderFragment

/**
 * Order list tabs: all orders (empty filter), then filters "4", "2" and "3", in that page order.
 */
class OrderPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Fragments are built once with the adapter; each page gets a fresh instance from the matching
     * filter in mFilterList.
     */
    private val mFragmentList: List<Fragment> = listOf(
        OrderFragment.newInstance(""),
        OrderFragment.newInstance("4"),
        OrderFragment.newInstance("2"),
        OrderFragment.newInstance("3")
    )

    private val mFilterList: List<String> = listOf("", "4", "2", "3")


    override fun getItemCount(): Int {
        return mFragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position outside 0 to 3 throws.
        return OrderFragment.newInstance(mFilterList[position])
    }
}
