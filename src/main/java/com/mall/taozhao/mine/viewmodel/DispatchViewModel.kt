/*
 * Holds two user-list requests, each wrapped in emit and returned as LiveData of MessageUser:
 * getMessageUser calls ReposApi.getMessageUser, and getMineUser pages through getBrokerUser.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.MessageUser
import com.mall.taozhao.repos.bean.ResponseData

class DispatchViewModel(
    val reposApi: ReposApi
):BaseViewModel(){
    var type:String = ""

    fun getMessageUser():LiveData<ResponseData<MessageUser>> = emit {
        val data = reposApi.getMessageUser("")
        // Failures show a normal toast rather than an info toast, and the response is passed on
        // either way.
        isRequestSuccess(data.code).no {
            normalToast(data.msg)
        }
        data
    }

    fun getMineUser(page:String):LiveData<ResponseData<MessageUser>> = emit {
        val data = reposApi.getBrokerUser(page)
        // Uses the same gate as above, and page reaches the API unchanged as a string.
        isRequestSuccess(data.code).no {
            normalToast(data.msg)
        }
        data
    }

}
