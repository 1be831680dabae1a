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
     * One filter per page; each page gets a fresh instance from the matching filter.
     */
    private val mFilterList: List<String> = listOf("", "4", "2", "3")


    override fun getItemCount(): Int {
        return mFilterList.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position outside 0 to 3 throws.
        return OrderFragment.newInstance(mFilterList[position])
    }
}
