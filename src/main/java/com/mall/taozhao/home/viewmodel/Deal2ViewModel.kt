/*
 * Fetches turnover data from ReposApi for a type code, keyword and page, and hands each response
 * to emit as LiveData.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Turnover

class Deal2ViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * These codes are strings passed as getTurnover's type; their values do not follow declaration
     * order.
     */
    val typeLicense = "1"//营业执照
    val typeTrademark = "3"//商标
    val typePatent = "2"//专利
    val typeLease = "4"//租赁

    /**获取营业额**/
    fun getTurnover(type: String, keywords: String, page: String): LiveData<ResponseData<Turnover>> = emit {
        // apply yields the response itself, so the caller receives it whatever its code; the check
        // only decides whether msg is toasted.
        reposApi.getTurnover(type, keywords, page).apply {
            isRequestSuccess(code).no {
                normalToast(msg)
            }
        }
    }
}
