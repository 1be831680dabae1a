/*
 * Wraps four ReposApi calls as LiveData built by emit: a question's detail, its hot answers,
 * unanswered questions and share data. Each block yields the response object itself, because apply
 * returns its receiver. Each block also pairs the success check on code with a toast of msg.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.AnswersDetail
import com.mall.taozhao.repos.bean.MyQuestions
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Share

class AnswersDetailViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun getAnswersDetail(id: String): LiveData<ResponseData<AnswersDetail>> = emit {
        reposApi.getQuestionDetail(id).apply {
            no(isRequestSuccess(code)) {
                infoToast(msg)
            }
        }
    }

    /**
     * The caller passes the page as a string on every call, unlike AllCommentViewModel, which
     * keeps its own pageIndex.
     */
    fun getHotAnswers(page: String, id: String): LiveData<ResponseData<MyQuestions>> =
            emit {
                reposApi.getHotAnswers(page, id).apply {
                    no(isRequestSuccess(code)) {
                        infoToast(msg)
                    }
                }
            }

    fun getNotAnswers(page: String): LiveData<ResponseData<MyQuestions>> = emit {
        reposApi.getNotAnswers(page).apply {
            no(isRequestSuccess(code)) {
                infoToast(msg)
            }
        }
    }

    fun getShare(id: String, type: String): LiveData<ResponseData<Share>> {
        return emit {
            reposApi.getShare(id, type).apply {
                no(isRequestSuccess(code)) {
                    // Shows msg with normalToast, where the other three calls use infoToast.
                    normalToast(msg)
                }
            }
        }
    }

}
