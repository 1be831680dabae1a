/*
 * Shows a broker's orders as swipeable pages, one per order status, with a tab strip above them.
 * initView first copies the route extras into type and isFromOrder, then setupOrder builds the
 * pager. The pager's adapter maps each page index to a status code. The tab layout labels the same
 * indices from tabTextList.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.smarttablelayout.SmartTabLayout

import kotlin.jvm.JvmField

@Route(path = "/order/brokerOrderActivity")
class BrokerOrderActivity : BaseVMActivity() {

    /**
     * Filled from the "BUNDLE_TYPE" extra during injection and stays empty when that extra is
     * absent; every page fragment receives it unchanged.
     */
    @JvmField
    @Autowired(name = "BUNDLE_TYPE")
    var type: String = ""

    @JvmField
    @Autowired(name = "BUNDLE_STORE")
    var isFromOrder: Boolean = false
    /**
     * The order must match statusList in setupOrder, because SmartTabLayout labels pages by
     * index.
     */
    private val tabTextList = arrayListOf("全部", "待付款", "已支付", "已完成", "服务中")

    override fun getLayoutId(): Int {
        return R.layout.activity_broker_order
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "订单列表"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Runs before setupOrder, so type and isFromOrder already hold the route extras when the
        // pages are created.
        ARouter.getInstance().inject(this)
        setupOrder()
    }

    private fun setupOrder() {

        // One order status code per tab in tabTextList
        val statusList = listOf("1", "2", "5", "3", "4")

        findViewById<ViewPager2>(R.id.vp_order).adapter =
            object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int {
                    return statusList.size
                }

                // Maps a page index to its status code. For example, position 2 yields status "5",
                // which the tab strip shows under its third label.
                override fun createFragment(position: Int): Fragment {
                    return BrokerOrderFragment.newInstance(
                        type,
                        statusList[position], isFromOrder
                    )
                }
            }

        findViewById<SmartTabLayout>(R.id.tab)
            .setViewPager(
                findViewById(R.id.vp_order),
                tabTextList
            )
    }
}
