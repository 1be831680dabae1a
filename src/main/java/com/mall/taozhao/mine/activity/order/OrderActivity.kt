/*
 * Shows the order list screen: a ViewPager2 filled by OrderPagerAdapter and tied to a
 * SmartTabLayout with four labels, opened on the page index passed in through ARouter. initView
 * must inject before setupOrder, because setupOrder reads position to pick the starting page.
 * Clicking a tab puts that tab's label into the title bar. The companion object holds order status
 * codes as strings and order type codes as integers.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.adapter.OrderPagerAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.smarttablelayout.SmartTabLayout
import kotlin.jvm.JvmField

@Route(path = "/order/orderActivity")
class OrderActivity : BaseVMActivity() {

    companion object {
        const val STATUS_ORDER = ""//全部订单
        const val STATUS_ORDER_1 = "4"//待付款
        const val STATUS_ORDER_2 = "2"//已完成
        const val STATUS_ORDER_3 = "3"//已取消

        const val TYPE_WAIT_PAY = 1 // 待支付
        const val TYPE_PAID = 2 // 已支付
        const val TYPE_PAY_WAIT_CHECK = 3 // 支付待审核
        const val TYPE_FINAL_PAID = 4 // 最终已支付
        const val TYPE_FINISH = 5 // 完成
        const val TYPE_REFUND_SUCCESS = 6 // 退款成功
        const val TYPE_CANCEL = 7 //已经取消
        const val TYPE_SERVING = 8 // 服务中
        const val TYPE_OFFLINE_PAID = 9 // 线下最终支付
        const val TYPE_OFFLINE_FRONT_PAID = 10
        const val TYPE_COMMENT_FINISH = 11 // 评价完成
        const val TYPE_APPLY_REFUND = 12 // 申请退款中
        const val TYPE_REFUNDING = 13 // 已取消，退款中
        const val TYPE_REFUND_FAILED = 14 // 退款失败
    }

    /**
     * Stays 0, the first page, when the intent has no BUNDLE_POSITION extra. It should fall in
     * 0..3 so that it matches a page and a label.
     */
    @Autowired(name = "BUNDLE_POSITION")
    @JvmField
    var position = 0

    /**
     * Index i is both the label of page i and the title shown when tab i is clicked, so the order
     * must match the adapter's pages.
     */
    private val tabTextList = arrayListOf("全部","待付款","已完成","已取消")

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "全部订单"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Fills position from the launching intent before setupOrder uses it.
        ARouter.getInstance().inject(this)
        setupOrder()
        findViewById<SmartTabLayout>(R.id.tab).setOnTabClickListener(object :SmartTabLayout.OnTabClickListener{
            override fun onTabClicked(index: Int) {
                // For example, clicking index 2 shows tabTextList[2] as the title.
                findViewById<TextView>(R.id.tv_bar_title).text = tabTextList[index]
            }
        })
    }
    private fun setupOrder() {
        // With four pages and a limit of 4, every page is created and kept alive alongside the
        // current one.
        findViewById<ViewPager2>(R.id.vp_order).offscreenPageLimit = 4
        findViewById<ViewPager2>(R.id.vp_order).adapter = OrderPagerAdapter(this)
        findViewById<SmartTabLayout>(R.id.tab).setViewPager(findViewById<ViewPager2>(R.id.vp_order), tabTextList)
        // For example, position 1 opens the second page, labelled tabTextList[1]. The bar title
        // still reads as initTitle set it until a tab is clicked.
        findViewById<ViewPager2>(R.id.vp_order).currentItem = position
    }

    override fun getLayoutId(): Int = R.layout.activity_my_order

    override fun getViewModel(): BaseViewModel= BaseViewModel()
}
