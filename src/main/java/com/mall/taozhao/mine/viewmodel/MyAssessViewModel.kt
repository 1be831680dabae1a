/*
 * Requests the assess list one page at a time through ReposApi inside emit, with the page size
 * fixed at "10" as a string.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Assess
import com.mall.taozhao.repos.bean.ResponseData

class MyAssessViewModel(
    val reposApi: ReposApi
): BaseViewModel() {

/**
 * 发起获取评价列表的网络请求，每页 10 条。
 * @param pageIndex 页码
 */
fun getAssessList(pageIndex: String): LiveData<ResponseData<Assess>> =
    emit {
        // Uses infoToast rather than normalToast for msg, and the response is still returned as
        // is.
        reposApi.getAssessList(pageIndex,"10").apply { isRequestSuccess(code).no { infoToast(msg) } }
    }
}
