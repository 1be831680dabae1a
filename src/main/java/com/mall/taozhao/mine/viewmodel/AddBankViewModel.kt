/*
 * Wraps two ReposApi requests, adding a bank card and fetching categories for a parent id, each
 * inside BaseViewModel's emit. The response's code goes to isRequestSuccess and its msg to
 * infoToast. The two methods share no state.
 */
package com.mall.taozhao.mine.viewmodel

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi

class AddBankViewModel(val reposApi: ReposApi):BaseViewModel() {
    var identitySelect = 0

    fun addBank(
        id: String?,
        card_no: String,
        full_name: String,
        phone: String,
        id_number: String?,
        type:String?
    ) = emit {
        // id, id_number and type may be null and are handed to reposApi.addBank as they are,
        // without checks.
        reposApi.addBank(id,card_no,full_name,phone, id_number, type).apply {
            no(isRequestSuccess(code)) {
                infoToast(msg)
            }
        }
    }

    /**
     * Unlike addBank, this lookup runs with isShowDialog = false.
     */
    fun getAllCategory(pid: String) = emit(isShowDialog = false, block = {
        reposApi.getAllCategory(pid).apply {
            no(isRequestSuccess(code)) {
                infoToast(msg)
            }
        }
    })
}
