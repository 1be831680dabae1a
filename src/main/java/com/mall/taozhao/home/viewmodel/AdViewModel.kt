/*
 * Fetches the splash ad through ReposApi.getAd inside emit; no and isRequestSuccess on code decide
 * whether msg goes to infoToast.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData

/**
 *
 *    desc   : 广告
 */
class AdViewModel(var reposApi: ReposApi) : BaseViewModel() {

    /**
     * This is a custom getter, so every read of splash calls emit again instead of reusing one
     * LiveData.
     */
    val splash: LiveData<ResponseData<String>>
        get() = emit({
            reposApi.getAd("")
                .apply {
                    no(code.isRequestSuccess()) {
                        infoToast(msg)
                    }
                }
        }, false)
}
