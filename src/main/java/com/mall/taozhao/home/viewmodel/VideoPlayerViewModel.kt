/*
 * Wraps ReposApi calls for the video player: the video list, share data and the add and delete
 * calls are exposed as LiveData built by the base class's emit, while lookVideo goes through
 * launch. The add, delete and share calls show the server message as a toast when the code is not
 * a success code.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Share
import com.mall.taozhao.repos.bean.Video

class VideoPlayerViewModel(val reposApi: ReposApi): BaseViewModel() {

    /**
     * The response is passed through unchanged, with no failure toast.
     */
    fun getVideoList(category_id: String,id:String): LiveData<ResponseData<Video>> = emit {
        reposApi.getVideo(category_id,id)
    }

    /**
     * The result is discarded, so callers get no response or error.
     */
    fun lookVideo(id:String) {
        launch {
            reposApi.lookVideo(id)
        }
    }

    fun followAdd(type: String,product_id:String): LiveData<ResponseData<Any>> = emit{
        val responseData = reposApi.addArticle(type,product_id)
        // A failure uses infoToast here, but normalToast in the delete and share calls; the
        // response is returned either way.
        if (!responseData.code.isRequestSuccess()) {
            responseData.msg.infoToast()
        }
        responseData
    }

    fun followCancel(type: String,product_id:String): LiveData<ResponseData<Any>> = emit{
        val responseData = reposApi.deleteArticle(type,product_id)
        if (!responseData.code.isRequestSuccess()) {
            responseData.msg.normalToast()
        }
        responseData
    }

    fun getShare(id:String, type: String): LiveData<ResponseData<Share>> = emit{
        val responseData = reposApi.getShare(id,type)
        if (!responseData.code.isRequestSuccess()) {
            responseData.msg.normalToast()
        }
        responseData
    }
}
