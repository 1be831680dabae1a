package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.GoodsComment
import com.mall.taozhao.repos.bean.ResponseData

class StoreCommentViewModel(val reposApi: ReposApi) : BaseViewModel() {
    /**
     * 获取店铺评论
     * */
    fun getStoreComment(
        id: String?,
        page:String
    ): LiveData<ResponseData<GoodsComment>> {
        return emit {
            // id may be null.
            val data = reposApi.getStoreComment(id,"",page)
            // A non-success code shows msg with infoToast, not the normalToast the sibling
            // viewmodels use, yet data is still returned, so observers must check code themselves.
            data.code.isRequestSuccess().no {
                data.msg.infoToast()
            }
            data
        }
    }
}
