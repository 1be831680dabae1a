/*
 * Turns company list, add and delete requests into plain LiveData values instead of ResponseData.
 * Each call runs inside the base class's emit and marks a response with a success code as Success
 * and any other as OtherWise. It then unwraps Success, or toasts msg and yields a fallback. The
 * list call falls back to null, and add and delete fall back to false, so observers can tell a
 * failure only by that value.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.CompanyData

class CompanyViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun getCompanyList(page: String): LiveData<List<CompanyData>?> {
        return emit {
            reposApi.getCompanyList(page)
                .run {
                    // The list sits two levels down, in the data field of the response's data.
                    val result = if (isRequestSuccess(code)) Success(data.data) else OtherWise

                    when (result) {
                        is Success -> result.data
                        OtherWise -> {
                            normalToast(msg)
                            null
                        }
                    }
                }
        }
    }

    fun addCompany(name: String): LiveData<Boolean> {
        return emit {
            reposApi.addCompany(name)
                .run {
                    // Success carries true because only whether the call succeeded matters here,
                    // not its payload.
                    val result = if (isRequestSuccess(code)) Success(true) else OtherWise

                    when (result) {
                        is Success -> result.data
                        OtherWise -> {
                            normalToast(msg)
                            false
                        }
                    }
                }
        }
    }

    fun deleteCompany(id: String): LiveData<Boolean> {
        return emit {
            reposApi.deleteCompany(id)
                .run {
                    val result = if (isRequestSuccess(code)) Success(true) else OtherWise

                    when (result) {
                        is Success -> result.data
                        OtherWise -> {
                            normalToast(msg)
                            false
                        }
                    }
                }
        }
    }

}
