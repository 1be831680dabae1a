/*
 * Loads one page of store coupons from ReposApi.getStoreCoupons and exposes the reply as LiveData.
 * Unlike the record view model, it applies no type filter.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.DispatchCoupon
import com.mall.taozhao.repos.bean.ResponseData

class CouponStatisticsViewModel(val reposApi: ReposApi):BaseViewModel() {

    fun getStoreCoupon(page:String):LiveData<ResponseData<DispatchCoupon>> = emit {
        val data = reposApi.getStoreCoupons(
            page
        )
        // A failing code only triggers an info toast with data.msg, and the same response is still
        // emitted.
        isRequestSuccess(data.code).no {
            infoToast(data.msg)
        }
        data
    }

}
