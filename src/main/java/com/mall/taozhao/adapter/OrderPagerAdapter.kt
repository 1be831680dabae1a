package com.mall.taozhao.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mall.taozhao.mine.activity.order.OrderActivity
import com.mall.taozhao.mine.activity.order.OrderFragment

/**
 * Order list tabs, in page order: all orders (STATUS_ORDER), awaiting payment (STATUS_ORDER_1),
 * completed (STATUS_ORDER_2) and cancelled (STATUS_ORDER_3).
 */
class OrderPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * One filter per page; each page gets a fresh instance from the matching filter.
     */
    private val mFilterList: List<String> = listOf(
        OrderActivity.STATUS_ORDER,
        OrderActivity.STATUS_ORDER_1,
        OrderActivity.STATUS_ORDER_2,
        OrderActivity.STATUS_ORDER_3
    )


    override fun getItemCount(): Int {
        return mFilterList.size
    }

    override fun createFragment(position: Int): Fragment {
        // A position outside 0 to 3 throws.
        return OrderFragment.newInstance(mFilterList[position])
    }
}
