/*
 * Hosts a two-page ViewPager2 of DispatchCouponFragment instances, one for recent chats and one
 * for the user's clients. A tab strip is bound to the pager with matching labels.
 */
package com.mall.taozhao.mine.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.mine.fragment.DispatchCouponFragment
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_dispatch_coupon.*

@Route(path = "/order/dispatchCouponActivity")
class DispatchCouponActivity : BaseVMActivity() {

    // Tab labels are matched to pages by index, so this list must keep the same order and length
    // as typeList.
    private val tabTextList: ArrayList<String> = arrayListOf("最近聊天","我的客户")

    // One fragment type per page; the pager gets a fresh instance of that type for each position.
    private val typeList: List<String> =
        listOf(DispatchCouponFragment.TYPE_RECENT, DispatchCouponFragment.TYPE_MINE)

    override fun initTitle() {
        tv_bar_title.text = "派发优惠券"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        setupDispatch()
    }

    private fun setupDispatch(){
        // getItemCount follows typeList, so adding a type adds a page.
        vp_dispatch.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = typeList.size

            override fun createFragment(position: Int): Fragment =
                DispatchCouponFragment.newInstance(typeList[position])
        }

        // Called after the pager adapter is set, so the tabs are bound to an already populated
        // pager.
        tab.setViewPager(vp_dispatch, tabTextList)
    }

    // Supplies a new plain BaseViewModel, because this screen loads no data of its own.
    override fun getViewModel(): BaseViewModel = BaseViewModel()

    override fun getLayoutId(): Int = R.layout.activity_dispatch_coupon
}
