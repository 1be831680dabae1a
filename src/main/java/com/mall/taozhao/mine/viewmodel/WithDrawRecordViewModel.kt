/*
 * Loads withdrawal records through ReposApi and returns the response as LiveData built by emit.
 * The message is toasted under a no check on the code.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.WithDrawRecord

class WithDrawRecordViewModel(val reposApi: ReposApi) : BaseViewModel() {
    fun getWithdrawRecord(): LiveData<ResponseData<WithDrawRecord>> = emit {
        // The only argument is an empty string.
        val data = reposApi.getWithDrawRecord("")
        no(data.code.isRequestSuccess()) {
            data.msg.infoToast()
        }
        // The response is returned in every case, so observers must check its code themselves.
        data
    }
}
