/*
 * Fetches recommended brokers for the stored city code: getBrokers runs the ReposApi call inside
 * BaseViewModel.emit and returns its LiveData.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Broker
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.Preference

class ValuationResultViewModel(
    val reposApi: ReposApi
) : BaseViewModel() {

    /**
     * The delegate's getValue runs on each read, so getBrokers uses the value current at call
     * time.
     */
    private var cityCode by Preference("PRE_LOCAL_CODE", "")

    //  推荐经纪人
    fun getBrokers():LiveData<ResponseData<Broker>>{
        return emit({
            // Only cityCode varies; the other four arguments are fixed, and apply returns the
            // response itself, so callers get it even after the failure toast.
            reposApi.getBrokers(cityCode,"","","","1").apply {
                no(isRequestSuccess(this.code)) { infoToast(this.msg) }
            }
        },false)
    }

}
