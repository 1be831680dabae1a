/*
 * Fetches coupon records by type and page through ReposApi and hands the response to observers as
 * LiveData, toasting the server message when the code check fails.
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

class CouponRecordViewModel(val reposApi: ReposApi):BaseViewModel(){

    fun getStoreCoupon(type:String,page:String): LiveData<ResponseData<DispatchCoupon>> = emit {
        val data = reposApi.getCouponRecordList(
            type,
            page
        )
        // A failed response is still returned below, so observers must check code themselves.
        isRequestSuccess(data.code).no {
            infoToast(data.msg)
        }
        data
    }


}
