/*
 * Wraps four paged answer-list requests to ReposApi, each turned into LiveData by the base class's
 * emit. Every method follows one pattern: call the API inside the emit block, then pass the
 * isRequestSuccess verdict on the response code to no, along with a block that toasts the server
 * msg. The block then returns the response unchanged as its result, whether or not the code
 * counted as success.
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

class AnswersHomeViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun getHotAnswers(page: String): LiveData<ResponseData<MyQuestions>> {
        return emit {
            val tempData = reposApi.getHotAnswers(page, null)
            no(isRequestSuccess(tempData.code)) {
                infoToast(tempData.msg)
            }
            tempData
        }
    }

    fun getTagsAnswers(page: String, tags: String): LiveData<ResponseData<MyQuestions>> {
        return emit {
            val tempData = reposApi.getTagsAnswers(page, tags)
            no(isRequestSuccess(tempData.code)) {
                infoToast(tempData.msg)
            }
            tempData
        }
    }

    fun getCommonAnswers(page: String): LiveData<ResponseData<MyQuestions>> {
        return emit {
            // Page goes second here, unlike the other three calls, where it is the first argument.
            val tempData = reposApi.getCommonQuestion(null, page)
            no(isRequestSuccess(tempData.code)) {
                infoToast(tempData.msg)
            }
            tempData
        }
    }

    fun getNotAnswers(page: String): LiveData<ResponseData<MyQuestions>> {
        return emit {
            val tempData = reposApi.getNotAnswers(page)
            no(isRequestSuccess(tempData.code)) {
                infoToast(tempData.msg)
            }
            tempData
        }
    }
}
