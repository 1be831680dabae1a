/*
 * Requests a coupon page filtered by type through ReposApi inside emit and returns the
 * ResponseData as LiveData, holding no state of its own.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Coupon
import com.mall.taozhao.repos.bean.ResponseData

class MyCouponViewModel(
    val reposApi: ReposApi
): BaseViewModel() {

    /**
     * 优惠券列表
     * @param type 优惠券状态
     * @param page 页码
     */
    fun getCoupons(type: String,page:String): LiveData<ResponseData<Coupon>> =
        emit {
            // apply returns the response unchanged, and the code check only adds a normalToast of
            // msg.
            reposApi.getCoupons(type,page).apply { isRequestSuccess(code).no { normalToast(msg) } }
        }


}
