/*
 * Shows coupon records in two tabs, one for unused coupons and one for used ones. Each ViewPager2
 * page is a CouponRecordFragment built with a status code. The tab strip is bound to the pager
 * with the same title list. That list sets the page count.
 */
package com.mall.taozhao.mine.activity.manager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.mine.fragment.CouponRecordFragment
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_coupon_record.*

/**
 * 优惠券记录 Activity
 */

@Route(path = "/order/couponRecordActivity")
class CouponRecordActivity : BaseVMActivity() {

    // Status codes passed to each page's fragment to choose which records it lists.
    companion object {
        // 1 未使用， 2 已使用
        const val COUPON_UN_USED = "1"
        const val COUPON_USED = "2"
    }

    // Its size sets the page count, so a new title needs a matching status in createFragment's
    // list.
    private val tabTextList: ArrayList<String> = arrayListOf("未使用", "已使用")

    override fun initTitle() {
        tv_bar_title.text = "发券记录"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // A limit of 2 keeps both pages loaded while switching tabs.
        vp_coupon_record.offscreenPageLimit = 2
        vp_coupon_record.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabTextList.size

            override fun createFragment(position: Int): Fragment {
                // Returns a new fragment for the position; order must match tabTextList: index 0
                // is unused coupons, index 1 is used.
                return CouponRecordFragment.newInstance(listOf(COUPON_UN_USED, COUPON_USED)[position])
            }
        }
        // Bound after the adapter is set, with the same titles.
        tab.setViewPager(vp_coupon_record, tabTextList)
    }

    override fun getLayoutId(): Int = R.layout.activity_coupon_record

    // Returns a new BaseViewModel on each call.
    override fun getViewModel(): BaseViewModel = BaseViewModel()
}
