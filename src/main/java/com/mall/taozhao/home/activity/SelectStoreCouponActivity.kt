/*
 * Shows the coupons available for a store and hands the one the user taps back to the screen that
 * opened it as an activity result. initView sets up the title bar, the list and its click handler.
 * initData reads the request ids from the intent extras, asks the view model for the coupon list
 * and fills the adapter whenever the observed value arrives. The click handler is the only path
 * that sets RESULT_OK; leaving by the back button finishes without setting a result.
 */
package com.mall.taozhao.home.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.mall.taozhao.R
import com.mall.taozhao.adapter.SelectStoreCouponAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.home.viewmodel.SelectStoreCouponViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_select_store_coupon.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectStoreCouponActivity : BaseVMActivity() {

    @get:JvmName("getViewModel_2")
    val couponViewModel: SelectStoreCouponViewModel by viewModel()
    /**
     * Re-read from the intent on each access, giving an empty string when there are no extras or
     * no BUNDLE_TYPE key.
     */
    val type: String
        get() {
            return intent.extras?.getString("BUNDLE_TYPE") ?: ""
        }

    override fun initView() {
        tv_bar_title.text = "优惠券"
        rl_back.clickWithTrigger {
            finish()
        }
        val adapter = SelectStoreCouponAdapter(arrayListOf())
        rv_coupon.layoutManager = LinearLayoutManager(this)
        rv_coupon.adapter = adapter
        // The no-data layout stays visible until setList supplies items, so an empty or failed
        // load leaves it shown.
        adapter.setEmptyView(R.layout.layout_no_data)

        adapter.setOnItemClickListener { _, _, position ->
            val couponData = adapter.data[position]
            // The coupon id is sent as a string, so the caller reads BUNDLE_COUPON_ID,
            // BUNDLE_AMOUNT and BUNDLE_COUPON_TITLE as strings.
            setResult(Activity.RESULT_OK, Intent().also {
                it.putExtras(Bundle().also { b ->
                    b.putString("BUNDLE_COUPON_ID", couponData.id.toString())
                    b.putString("BUNDLE_AMOUNT", couponData.amount)
                    b.putString("BUNDLE_COUPON_TITLE", couponData.title)
                })
            })
            finish()
        }
    }

    override fun initData() {
        // Without extras no request is made and the empty view remains; a missing id or store id
        // is sent as an empty string.
        intent.extras?.let {
            couponViewModel.getAvailableCouponList(
                it.getString("BUNDLE_ID") ?: "",
                it.getString("BUNDLE_STORE_ID") ?: "",
                type
            ).observe(this@SelectStoreCouponActivity, {
                (rv_coupon.adapter as SelectStoreCouponAdapter).setList(it.data)
            })
        }
    }

    override fun getViewModel(): BaseViewModel = couponViewModel

    override fun getLayoutId(): Int = R.layout.activity_select_store_coupon

}
