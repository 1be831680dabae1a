package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.CouponData
import com.mall.taozhao.repos.bean.ResponseData

class SelectStoreCouponViewModel(val reposApi: ReposApi) : BaseViewModel() {
    /**
     * 获取可用优惠券列表
     * */
    fun getAvailableCouponList(
        id: String,
        store_id: String,
        type: String
    ): LiveData<ResponseData<List<CouponData>>> {
        return emit {
            // No toast is shown here on a failed code, so callers must handle failure messages
            // themselves.
            reposApi.getAvailableCouponList(id, store_id,type)
        }
    }

}
