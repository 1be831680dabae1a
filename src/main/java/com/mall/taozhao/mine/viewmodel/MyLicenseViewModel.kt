/*
 * Fetches the detail of one license listing by sending the stored local city code with the given
 * id and type. When the response code is not a success, the server message is shown as an info
 * toast.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.LicenseGoodInfo
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.Preference

class MyLicenseViewModel constructor(val reposApi: ReposApi) : BaseViewModel() {
    /**
     * Delegated to Preference under PRE_LOCAL_CODE with an empty-string default, so the delegate
     * is consulted on each read, when each request is built.
     */
    private var cityCode: String by Preference("PRE_LOCAL_CODE", "")

    fun getLicenseDetail(id: String, type: String): LiveData<ResponseData<LicenseGoodInfo>> {
        return emit({
            reposApi.getLicenseInfo(cityCode, id, type).also {
                isRequestSuccess(it.code).no { infoToast(it.msg) }
            }
        })
    }
}
