/*
 * Scrolls the activity's n_scrollView to the product, detail or comment offset when tab 0, 1 or 2
 * is selected. Before each animated scroll it sets the activity's isTabClicked flag. The matching
 * callback it passes (GroupBuyProductScroll, GroupBuyDetailScroll or GroupBuyCommentScroll) clears
 * that flag. No scroll starts while the activity's isScroll is true, and reselecting or
 * unselecting a tab does nothing.
 */
package com.mall.taozhao.mine.activity.order

import com.google.android.material.tabs.TabLayout
import com.mall.taozhao.R
import com.mall.taozhao.ext.scrollToTargetYWithAni
import com.mall.taozhao.view.ScrollStateScrollView

class GroupBuyTabSelectedListener(val activity: GroupBuyDetailActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab counts as position 0 and scrolls to productTop; positions above 2 match no
        // branch.
        when (tab?.position ?: 0) {
            0 -> {
                //商品
                if (!activity.isScroll) {
                    // Set before the scroll starts; GroupBuyProductScroll resets it to false.
                    activity.isTabClicked = true
                    activity.findViewById<ScrollStateScrollView>(R.id.n_scrollView).scrollToTargetYWithAni(
                        activity.productTop,
                        GroupBuyProductScroll(this)
                    )
                }
            }
            // Unlike the product tab, this branch skips scrolling while detailTop is 0.
            1 -> {
                //详情
                if (activity.detailTop != 0 && !activity.isScroll) {
                    activity.isTabClicked = true
                    activity.findViewById<ScrollStateScrollView>(R.id.n_scrollView).scrollToTargetYWithAni(
                        activity.detailTop,
                        GroupBuyDetailScroll(this)
                    )
                }
            }

            // Skipped while commentTop is 0; for example, selecting this tab with commentTop 0
            // changes the tab but leaves the scroll position.
            2 -> {
                //评论
                if (activity.commentTop != 0 && !activity.isScroll) {
                    activity.isTabClicked = true
                    activity.findViewById<ScrollStateScrollView>(R.id.n_scrollView).scrollToTargetYWithAni(
                        activity.commentTop,
                        GroupBuyCommentScroll(this)
                    )
                }
            }
        }
    }

}
