/*
 * Loads paged goods and store comments from ReposApi through BaseViewModel's emit, returning each
 * response as LiveData.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.GoodsComment
import com.mall.taozhao.repos.bean.ResponseData

class CommentViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun getGoodsRated(id: String, type: String, page: String): LiveData<ResponseData<GoodsComment>> = emit {
        val data = reposApi.getGoodsRated(id, type, page)
        // A failing code toasts msg. Data is returned regardless, which leaves error handling to
        // the observer.
        data.code.isRequestSuccess().no {
            data.msg.infoToast()
        }
        data
    }

    /**
     * Unlike getGoodsRated, id may be null here, and it is passed on to ReposApi unchanged.
     */
    fun getStoreComment(id: String?, type: String, page: String): LiveData<ResponseData<GoodsComment>> = emit {
        val data = reposApi.getStoreComment(id, type, page)
        data.code.isRequestSuccess().no {
            data.msg.infoToast()
        }
        data
    }

}
