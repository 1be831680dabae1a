/*
 * Shows a paged list of store coupons for one type string, with pull-to-refresh and load-more. All
 * loading goes through the observable page property. Refresh sets it to 1, load-more increments
 * it, and initData sets the first page; each assignment starts loadStoreCoupon. Page 1 replaces
 * the list, later pages are appended, and has_more decides the load-more state.
 */
package com.mall.taozhao.mine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CouponRecordAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.CouponRecordViewModel
import kotlinx.android.synthetic.main.fragment_coupon.*
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel

class CouponRecordFragment:BaseVMFragment() {

    private val couponRecordViewModel:CouponRecordViewModel by viewModel()

    /**
     * The callback runs on every assignment, even of an equal value, so setting page to 1 while it
     * is already 1 still reloads. For example, initData loads "1" as a refresh, and two load-mores
     * load "2" and "3" as appends. A pull-to-refresh then loads "1" again and replaces them.
     */
    private var page by Delegates.observable(1){ _, old, new ->
        if (new == 1) {
            loadStoreCoupon(new.toString(), true)
        } else {
            loadStoreCoupon(new.toString(), false)
        }
    }

    companion object {
        fun newInstance(type: String):CouponRecordFragment{
            return CouponRecordFragment().apply {
                val bundle = Bundle()
                bundle.putString("BUNDLE_TYPE", type)
                arguments = bundle
            }
        }
    }

    private val type: String
        get() = arguments?.getString("BUNDLE_TYPE") ?: ""

    override fun getLayoutId(): Int =R.layout.fragment_coupon

    override fun getViewModel(): BaseViewModel = couponRecordViewModel

    override fun initView() {
        sf_layout.setOnRefreshListener {
            page = 1
        }
        val couponAdapter= CouponRecordAdapter(arrayListOf(),type)
        rv_coupon_record.layoutManager=LinearLayoutManager(requireContext())
        rv_coupon_record.adapter=couponAdapter
        couponAdapter.setEmptyView(R.layout.layout_no_data)
        couponAdapter.loadMoreModule.loadMoreView= SimpleLoadMoreView()
        couponAdapter.loadMoreModule.setOnLoadMoreListener {
            page++
        }
    }

    override fun initData() {
        page=1
    }

    //获取商家优惠券
    private fun loadStoreCoupon(page:String,isRefresh:Boolean){
        // The refresh spinner and the load-more state are reset only on a success code. When
        // has_more is false, loadMoreEnd marks the list as finished; otherwise loadMoreComplete
        // readies the next page.
        couponRecordViewModel.getStoreCoupon(type,page).observe(this,{data->
            data.code.isRequestSuccess().yes {
                val adapter = rv_coupon_record.adapter as CouponRecordAdapter
                isRefresh.yes {
                    adapter.setList(data.data.data)
                }.otherWise {
                    adapter.addData(data.data.data)
                }
                data.data.has_more.no {
                    adapter.loadMoreModule.loadMoreEnd()
                }.otherWise {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                sf_layout.isRefreshing=false
            }
        })
    }
}
