/*
 * Shows a store's coupon statistics as a paged list with a load-more footer. The title comes from
 * a route extra injected in initTitle. Every assignment to page starts a request through the view
 * model, and the observer of that request fills the adapter built in initView and sets the footer
 * to end, complete or failed.
 */
package com.mall.taozhao.mine.activity.manager

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CouponStatisticsAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.mine.viewmodel.CouponStatisticsViewModel
import com.mall.taozhao.repos.bean.DispatchCoupon
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.properties.Delegates
import kotlin.jvm.JvmField
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * @description :兑换券统计
 */
@Route(path = "/order/couponStatisticsActivity")
class CouponStatisticsActivity :BaseVMActivity(){

    /**
     * Koin-provided view model that returns one LiveData response per requested page.
     */
    private val couponViewModel: CouponStatisticsViewModel by viewModel()

    /**
     * Filled from the "BUNDLE_STORE" intent extra only when ARouter injection runs; it stays empty
     * if the extra is missing.
     */
    @Autowired(name = "BUNDLE_STORE")
    @JvmField
    var storeName: String = ""

    // Every page change triggers a load; page 1 replaces the list, later pages append
    private var page: Int by Delegates.observable(1) { _, _, newValue ->
        if(newValue == 1){
            loadStoreCoupon(newValue.toString(), true)
        }else{
            loadStoreCoupon(newValue.toString(), false)
        }

    }

    /**
     * Injection has to run before storeName is read, or the title shows the empty default.
     */
    override fun initTitle() {
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_bar_title).text = storeName
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // The adapter is created only here, and loadStoreCoupon finds it through the RecyclerView
        // by casting, so this must run before any response arrives.
        val couponStatisticsAdapter = CouponStatisticsAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.rv_coupon_record).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_coupon_record).adapter = couponStatisticsAdapter
        couponStatisticsAdapter.setEmptyView(R.layout.layout_no_data)
        couponStatisticsAdapter.loadMoreModule.let {
            it.loadMoreView = SimpleLoadMoreView()
            it.setOnLoadMoreListener {
                // The assignment fires the page delegate, so going from 2 to 3 calls
                // loadStoreCoupon("3", false) and the new rows are appended.
                page += 1
            }
        }
    }

    override fun initData() {
        // Delegates.observable calls its handler on every assignment, even when the value does not
        // change, so setting 1 over the initial 1 still starts the first load as a refresh.
        page = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_statistics
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    fun loadStoreCoupon(page: String, isRefresh: Boolean){
        couponViewModel.getStoreCoupon(page).observe(this, Observer<ResponseData<DispatchCoupon>> {
            // On a failed response the list stays as it was and load-more is marked as failed.
            if (it.code.isRequestSuccess()){
                (findViewById<RecyclerView>(R.id.rv_coupon_record).adapter as CouponStatisticsAdapter).apply {
                    if(isRefresh){
                        setList(it.data.data)
                    }else{
                        addData(it.data.data)
                    }

                    // When has_more is false, load-more ends and the footer stops asking for
                    // pages; otherwise it is re-armed for the next scroll.
                    it.data.has_more.no {
                        loadMoreModule.loadMoreEnd()
                    }.otherWise {
                        loadMoreModule.loadMoreComplete()
                    }
                }
            }else{
                (findViewById<RecyclerView>(R.id.rv_coupon_record).adapter as CouponStatisticsAdapter).loadMoreModule.loadMoreFail()
            }
        })
    }

}
