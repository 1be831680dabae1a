/*
 * Shows the user's coupons in three swipeable tabs for unused, used and expired coupons. Each tab
 * is a MyCouponFragment given one status code, and a SmartTabLayout is bound to the pager with the
 * same titles.
 */
package com.mall.taozhao.mine.activity

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.mine.fragment.MyCouponFragment
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.smarttablelayout.SmartTabLayout

class MyCouponActivity :BaseVMActivity(){

    private val tabTextList = arrayListOf("未使用", "已使用", "已失效")

    /**
     * These are the status codes passed to each tab's fragment, and their order in createFragment
     * must match tabTextList because both are indexed by page position.
     */
    companion object {
        //未使用
        const val COUPON_UN_USED = "1"

        //已使用
        const val COUPON_USED = "2"

        //失效
        const val COUPON_INVALID = "3"
    }

    /**
     * A plain BaseViewModel is returned because this screen loads no data itself.
     */
    override fun getViewModel() = BaseViewModel()

    override fun getLayoutId() = R.layout.activity_my_coupon

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "优惠券"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
    }

    override fun initView() {
        findViewById<ViewPager2>(R.id.vp_coupon).apply {
            // With three pages, a limit of 2 keeps every tab within range of the current one, so
            // all three fragments stay created.
            offscreenPageLimit = 2

            adapter = object : FragmentStateAdapter(this@MyCouponActivity) {
                // The page count comes from the tab titles; each page gets a new fragment for the
                // constant at its position, in tabTextList's order.
                override fun getItemCount(): Int = tabTextList.size
                // Adding a title to tabTextList without a matching code here makes this list
                // lookup fail for the new position.
                override fun createFragment(position: Int) =
                    MyCouponFragment.newInstance(listOf(COUPON_UN_USED, COUPON_USED, COUPON_INVALID)[position])
            }

        }

        //绑定TabLayout
        findViewById<SmartTabLayout>(R.id.tab).setViewPager(findViewById(R.id.vp_coupon), tabTextList)

    }

    override fun initData() {

    }

}
