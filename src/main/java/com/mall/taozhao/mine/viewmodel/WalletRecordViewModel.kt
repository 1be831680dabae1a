/*
 * Fetches one page of money records through ReposApi and returns the response as LiveData built by
 * emit. Its message is toasted under a no check on the code.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.MoneyRecord
import com.mall.taozhao.repos.bean.ResponseData

class WalletRecordViewModel(val reposApi: ReposApi) : BaseViewModel() {
    /**
     * Set by the caller before getMoneyLog; it decides the first argument sent to moneyLog.
     */
    var isBalance = false
    fun getMoneyLog(page:String): LiveData<ResponseData<MoneyRecord>> = emit {
        val data =
            reposApi.moneyLog(if (isBalance) "" else "1", page)
        no(data.code.isRequestSuccess()) {
            data.msg.normalToast()
        }
        data
    }
}
