/*
 * Fetches hot search tags, passing an empty string as the argument, inside emit. A successful
 * response code yields the tag list; any other code shows the server message as a toast and yields
 * null.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.HotTag

class SearchViewModel(var reposApi: ReposApi) : BaseViewModel() {

    fun getHotTag(): LiveData<List<HotTag>?> = emit({
        val data = reposApi.getHotTag("")
        when {
            isRequestSuccess(data.code) -> Success(data.data)
            else -> OtherWise
        }.otherwise {
            normalToast(data.msg)
            null
        }
    }, false)
}
