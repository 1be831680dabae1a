/*
 * Fetches comment pages for an id through ReposApi and returns the response as LiveData built by
 * emit, with the page number taken from pageIndex.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.BrokerComment
import com.mall.taozhao.repos.bean.ResponseData

class AllCommentViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * Starts at "1" and can be updated to fetch later pages; it must stay non-null, because
     * getBrokerComment reads it with !!.
     */
    val pageIndex = MutableLiveData<String>().apply { value = "1" }

    fun getBrokerComment(id: String): LiveData<ResponseData<BrokerComment>> = emit {
        reposApi.getBrokerComments(pageIndex.value!!, "10", id).apply {
            no(isRequestSuccess(code)) {
                infoToast(msg)
            }
        }
    }

}
