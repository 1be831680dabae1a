/*
 * Shows two BrokerFragment pages in a ViewPager2, linked to a tab strip whose titles come from
 * tabTextList. This screen has no view model of its own, so it gives the base class a plain
 * BaseViewModel.
 */
package com.mall.taozhao.mine.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.mine.fragment.BrokerFragment
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_broker.*

class BrokerActivity : BaseVMActivity() {
    private val tabTextList = arrayListOf(
            "服务过我的经纪人",
            "收藏的经纪人"
    )

    override fun initTitle() {
        tv_bar_title.text = "我的经纪人"
        rl_back.clickWithTrigger { finish() }
    }

    override fun initData() {}

    override fun initView() {
        // With only two pages, a limit of 2 keeps both pages alive once created.
        vp_broker.offscreenPageLimit = 2
        vp_broker.adapter = object : FragmentStateAdapter(this) {

            // Page 0 gets true and page 1 gets false, so this order must match tabTextList.
            private val isServiceList: List<Boolean> = listOf(true, false)

            override fun getItemCount(): Int = isServiceList.size

            override fun createFragment(position: Int): Fragment =
                BrokerFragment.newInstance(isServiceList[position])
        }

        tab.setViewPager(vp_broker, tabTextList)
    }

    override fun getViewModel(): BaseViewModel = BaseViewModel()

    override fun getLayoutId(): Int = R.layout.activity_broker
}
