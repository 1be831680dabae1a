/*
 * Wraps three repository calls as LiveData through the base class's emit block: a recommend list,
 * a trust recommend list and a trust delete. Each runs the request, shows the server message as a
 * toast when the code is not a success, and still returns the whole response to observers. The two
 * list calls also send the stored city code.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.Preference

/**
 * 描述: 推荐
 */
class RecommendViewModel(
    val reposApi: ReposApi
) : BaseViewModel() {

    /**
     * Backed by a stored preference that defaults to empty, and read again on each list call.
     */
    private var cityCode by Preference("PRE_LOCAL_CODE", "")

    /**
     * 获取推荐列表
     * @param type 类型
     * @param page 页码
     */
    fun getRecommend(type: String, page: String): LiveData<ResponseData<MyLicense?>> = emit {
        val data = reposApi.getRecommend(type, cityCode, "1", page)
        data.code.isRequestSuccess().no {
            infoToast(data.msg)
        }
        // Returned even on failure, so observers must check the code themselves.
        data
    }

    /**
     * 获取推荐列表
     * @param trustId 信托id
     * @param page 页码
     */
    fun getTrustRecommend(trustId:String,page: String): LiveData<ResponseData<MyLicense?>> = emit {
        val data = reposApi.getTrustRecommend(trustId, cityCode, page)
        data.code.isRequestSuccess().no {
            infoToast(data.msg)
        }
        data
    }

    /**
     * 删除信托
     * @param id 信托id
     */
    fun delTrusts(id:String):LiveData<ResponseData<Any?>> = emit {
        val data = reposApi.delTrusts(id)
        data.code.isRequestSuccess().no {
            // Failed deletes use the normal toast, not the info toast the list calls use.
            normalToast(data.msg)
        }
        data
    }
}
