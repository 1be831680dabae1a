/*
 * Wraps three ReposApi calls in emit(..., false) so each returns LiveData of the raw ResponseData.
 * When a response code fails isRequestSuccess, its msg is shown with infoToast, and the response
 * is still emitted unchanged because apply returns its receiver.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.EditFindLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.SearchArr

class FindPhotoViewModel(var reposApi: ReposApi) : BaseViewModel() {

    fun getSearchArr(): LiveData<ResponseData<List<SearchArr>>> = emit({
        // Both query arguments are fixed, so every call requests the same search list.
        reposApi.getSearchArr("110100", "1").apply {
            no(code.isRequestSuccess()) {
                infoToast(msg)
            }
        }
    }, false)

    fun findLicense(
        type: String,
        budget: String,
        industry: String,
        years: String,
        attached: String,
        phone: String
    )
            : LiveData<ResponseData<String>> = emit({
        // The arguments are passed by position in parameter order, so reordering either list
        // silently swaps fields.
        reposApi.findLicense(
            type, budget, industry, years, attached, phone
        ).apply {
            no(code.isRequestSuccess()) {
                infoToast(msg)
            }
        }
    }, false)

    fun detailTrusts(id: String)
            : LiveData<ResponseData<EditFindLicense>> = emit({
        reposApi.detailTrusts(id).apply {
            no(code.isRequestSuccess()) {
                infoToast(msg)
            }
        }
    }, false)

}
