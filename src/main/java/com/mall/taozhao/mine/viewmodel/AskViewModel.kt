/*
 * Wraps two ReposApi requests, creating a question from content and tag and calling
 * getNewComerCoupon with a type, each inside BaseViewModel's emit with only a block given. The
 * response's code goes to isRequestSuccess and its msg to infoToast.
 */
package com.mall.taozhao.mine.viewmodel

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi

class AskViewModel(val reposApi: ReposApi):BaseViewModel() {

    fun askQuestion(content:String,tag:String) = emit {
        reposApi.createQuestion(content, tag).apply {
            no(isRequestSuccess(code)) {
                infoToast(msg)
            }
        }
    }

    fun getNewComerCoupon (type: String) = emit {
        reposApi.getNewComerCoupon(type).apply {
            no(isRequestSuccess(code)) {
                infoToast(msg)
            }
        }
    }
}
