/*
 * Sends a reply to a question through ReposApi and exposes the response as LiveData via emit.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData

class ReplyViewModel(val reposApi: ReposApi) : BaseViewModel() {


    fun replyQuestion(id: String, reply: String): LiveData<ResponseData<Any>> = emit {
        // apply keeps the response as the emitted value; the normalToast block is only a side
        // effect.
        reposApi.replyQuestion(id, reply).apply { no(code.isRequestSuccess()){
            normalToast(msg)
        } }
    }
}
