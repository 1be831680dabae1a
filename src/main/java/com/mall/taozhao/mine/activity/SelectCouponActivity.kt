/*
 * Shows five CouponFragment pages in a ViewPager2 with matching SmartTabLayout tabs, and sends the
 * selected coupon to every id passed in through routing. A fragment reports a choice through
 * setSelect, which stores couponId and clears the selection in the other pages. The confirm button
 * then runs a lifecycle-scoped coroutine that calls ReposService.sendCoupons once per id and
 * toasts each outcome. ARouter injection in initView must happen before a confirm click reads
 * idList.
 */
package com.mall.taozhao.mine.activity

import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.fragment.CouponFragment
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.smarttablelayout.SmartTabLayout

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Route(path = "/order/selectCouponActivity")
class SelectCouponActivity : BaseVMActivity() {

    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var idList: ArrayList<Int>? = null

    /**
     * Stays 0 until setSelect runs, so confirming without a selection sends "0".
     */
    private var couponId = 0

    /**
     * Built once and handed back by createFragment, so the adapter reuses these exact instances.
     */
    private val mFragmentList = listOf(
        CouponFragment.newInstance(1),
        CouponFragment.newInstance(2),
        CouponFragment.newInstance(3),
        CouponFragment.newInstance(4),
        CouponFragment.newInstance(0)
    )

    /**
     * Labels pair with mFragmentList by position.
     */
    private val tabTextList = arrayListOf("财税类","公司类","知产类","租赁类","通用类")

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "选择优惠券"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_confirm).clickWithTrigger {
            lifecycle.coroutineScope.launch {
                try {
                    // A null idList sends nothing and shows no toast; otherwise every id gets its
                    // own request and its own success or error toast.
                    idList?.forEach{ id ->
                        val response = ReposService.sendCoupons(id.toString(),couponId.toString())
                        // The result wrapper only selects which toast to show; the Success branch
                        // does nothing more.
                        val result = if (isRequestSuccess(response.code)) {
                            normalToast("派发成功")
                            Success(Unit)
                        } else {
                            OtherWise
                        }
                        when (result) {
                            is Success -> result.data
                            OtherWise -> normalToast(response.msg)
                        }
                    }

                }catch (e :Exception){
                    e.printStackTrace()
                    // A thrown exception stops the loop for the remaining ids; cancellation, such
                    // as when the lifecycle ends, is not toasted.
                    if (e !is CancellationException) normalToast("请求失败，请稍后重试")
                }
            }


        }
        setupCouponView()


    }

    private fun setupCouponView() {
        val mCouponView = findViewById<ViewPager2>(R.id.vp_coupon)
        mCouponView.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return mFragmentList.size
            }

            override fun createFragment(position: Int): Fragment = mFragmentList[position]
        }
        findViewById<SmartTabLayout>(R.id.tab).setViewPager(findViewById<ViewPager2>(R.id.vp_coupon), tabTextList)

    }

    fun setSelect(couponId:Int,type :Int){
        this.couponId = couponId
        // Indexes mFragmentList by position in CouponFragment.typeList, so both must list types in
        // the same order; the page whose type matches keeps its selection.
        for ((index, t) in CouponFragment.typeList.withIndex()) {
            if (type == t) continue
            (mFragmentList[index] as CouponFragment).unSelectCoupon()
        }

    }


    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_coupon
    }
}
