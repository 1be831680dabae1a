/*
 * Fetches the home index as LiveData through emit without a dialog, and sends the response code to
 * isRequestSuccess and its msg to normalToast.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.HomeIndex
import com.mall.taozhao.repos.bean.ResponseData

class MoreViewModel constructor(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * 获取首页数据
     */
    fun getHomeIndex(): LiveData<ResponseData<HomeIndex>> = emit({
        val data = reposApi.getHomeIndexs("")
        // apply returns data unchanged, so the response remains the emitted result.
        data.apply {
            no(isRequestSuccess(code)) {
                normalToast(msg)
            }
        }
    }, isShowDialog = false)

}
