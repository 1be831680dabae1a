/*
 * Wraps two ReposApi calls, a paged trust lookup and a trust deletion, in emit; apply hands each
 * response back unchanged after the no branch of isRequestSuccess(code) toasts its msg.
 */
package com.mall.taozhao.mine.viewmodel

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Trust

class MyTrustViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * 获取托管信息
     */
    fun getMyTruest(page: String) = emit<ResponseData<Trust>> {
        // The first argument is always an empty string; only the page varies.
        reposApi.getTrust("", page).apply {
            isRequestSuccess(code).no {
                normalToast(msg)
            }
        }
    }

    fun delTrusts(id: String) = emit<ResponseData<Any>> {
        reposApi.delTrusts(id).apply {
            isRequestSuccess(code).no {
                normalToast(msg)
            }
        }
    }
}
