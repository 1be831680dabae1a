/*
 * Shows one category of coupons and lets the user pick at most one. The category number comes from
 * the arguments and is copied into SelectCouponViewModel in initView. From there it reaches the
 * adapter, and initData fills that adapter. Tapping a coupon's button reports a new pick to the
 * host SelectCouponActivity, and unSelectCoupon lets the host clear the picks.
 */
package com.mall.taozhao.mine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.mall.taozhao.R
import com.mall.taozhao.adapter.SelectCouponAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.viewmodel.SelectCouponViewModel
import com.mall.taozhao.mine.activity.SelectCouponActivity
import kotlinx.android.synthetic.main.fragment_select_coupon.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class CouponFragment :BaseVMFragment() {

    private val selectCouponViewModel:SelectCouponViewModel by viewModel()

    companion object {
        const val COUPON_TAX = 1
        const val COUPON_LICENSE = 2
        const val COUPON_TRANSFER = 3
        const val COUPON_LEASE = 4
        const val COUPON_COMMON = 0

        fun newInstance(type: Int):CouponFragment{
            return CouponFragment().apply {
                val bundle = Bundle()
                bundle.putInt("BUNDLE_TYPE", type)
                arguments = bundle
            }
        }

        val typeList = arrayListOf( COUPON_TAX,  COUPON_LICENSE,  COUPON_TRANSFER,  COUPON_LEASE,  COUPON_COMMON)
    }

    private val type: Int
        get() = arguments?.getInt("BUNDLE_TYPE") ?: 1

    override fun getLayoutId(): Int = R.layout.fragment_select_coupon

    override fun getViewModel(): BaseViewModel = selectCouponViewModel

    override fun initView() {
        // Set before setupCoupon, which reads the type back from the view model to build the
        // adapter.
        selectCouponViewModel.type=type
        setupCoupon()
    }

    override fun initData() {
            // The cast relies on setupCoupon having installed the adapter; on a success code the
            // rows replace the list, and a failed code leaves it untouched.
            selectCouponViewModel.getCouponList().observe(this,{data->
                data.code.isRequestSuccess().yes {
                    (rv_coupon.adapter as SelectCouponAdapter).setList(data.data.data)
                }
            })
    }

    private fun setupCoupon(){
        val couponAdapter= SelectCouponAdapter(arrayListOf(),selectCouponViewModel.type)
        rv_coupon.layoutManager=LinearLayoutManager(requireContext())
        rv_coupon.adapter=couponAdapter
        couponAdapter.setEmptyView(R.layout.layout_no_data)
        couponAdapter.run {
            addChildClickViewIds(R.id.tv_coupon_button)
            // The tapped row flips and every other row is cleared, so tapping the selected coupon
            // again leaves none selected. Only a new selection is reported, with the coupon id and
            // this fragment's type; the host must be a SelectCouponActivity or the cast throws.
            setOnItemChildClickListener { _, _, position ->
                couponAdapter.data.forEachIndexed { index, dispatchCouponData ->
                    if (index==position) {
                        dispatchCouponData.isSelect = !dispatchCouponData.isSelect
                        dispatchCouponData.isSelect.yes {
                            (this@CouponFragment.activity as SelectCouponActivity).setSelect(couponAdapter.data[index].id,type)
                        }
                    }else{
                        dispatchCouponData.isSelect=false
                    }
                    couponAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    //重置选择状态
    fun unSelectCoupon(){
      // rv_coupon is null when no view exists, so the call then does nothing.
      rv_coupon?.let {
          (rv_coupon.adapter as SelectCouponAdapter).run {
              data.forEach {
                  it.isSelect=false
              }
              notifyDataSetChanged()
          }
      }
    }

}
