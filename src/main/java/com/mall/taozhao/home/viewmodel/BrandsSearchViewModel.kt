/*
 * Looks up brands by keyword through ReposApi and hands the whole ResponseData back as LiveData
 * built by emit.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.BrandsSearch
import com.mall.taozhao.repos.bean.ResponseData

class BrandsSearchViewModel(
    val reposApi: ReposApi,
) : BaseViewModel() {

    fun getSearchResult(keyword: String): LiveData<ResponseData<BrandsSearch>> = emit {
        val data = reposApi.getBrandsSearchResult(keyword)
        no(data.code.isRequestSuccess()) {
            data.msg.infoToast()
        }
        // The response is returned as it stands whatever its code, so observers must check the
        // code themselves.
        data
    }
}
