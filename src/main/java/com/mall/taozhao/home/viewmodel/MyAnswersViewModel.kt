/*
 * Wraps two paged question requests from ReposApi in LiveData through BaseViewModel's emit, so a
 * screen observes one response object per call. Each response passes through unchanged, and its
 * msg is shown as a toast when its code does not count as a success.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.MyQuestions
import com.mall.taozhao.repos.bean.ResponseData

class MyAnswersViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun getMyQuestions(pageIndex: String): LiveData<ResponseData<MyQuestions>> {
        return emit({
            reposApi.getMyQuestions(pageIndex).also { responseData ->
                responseData.code.isRequestSuccess().no { responseData.msg.infoToast() }
            }
        }, false)
    }

    fun getCommonAnswers(keywords: String, page: String): LiveData<ResponseData<MyQuestions>> {
        return emit({
            // Unlike getMyQuestions, this call leaves emit's second argument at its default
            // instead of passing false.
            reposApi.getCommonQuestion(keywords, page).also { responseData ->
                responseData.code.isRequestSuccess().no { responseData.msg.infoToast() }
            }
        })
    }
}
