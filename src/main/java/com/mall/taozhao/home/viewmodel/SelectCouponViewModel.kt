package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.DispatchCoupon
import com.mall.taozhao.repos.bean.ResponseData

class SelectCouponViewModel(val reposApi: ReposApi) : BaseViewModel() {
    /**
     * Read only when getCouponList runs and sent as a string (default 0 becomes "0"), so set it
     * before calling.
     */
    var type=0
    /**
     * 获取优惠券列表
     * */
    fun getCouponList(
    ): LiveData<ResponseData<DispatchCoupon>> {
        return emit {
            val data = reposApi.getCouponList(type.toString())
            data.code.isRequestSuccess().no {
                data.msg.normalToast()
            }
            data
        }
    }

}
