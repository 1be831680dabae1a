/*
 * Fetches the follow list for the category held in type, which starts as "license"; getFollow
 * reads type when called, so setting type first picks another list.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData

class FocusViewModel(val reposApi: ReposApi) : BaseViewModel() {

    val type = MutableLiveData<String>().apply { this.value = "license" }

    /**
     * 关注列表
     */
    fun getFollow(): LiveData<ResponseData<MyLicense>> = emit {
        // The !! relies on type never being set to null.
        reposApi.getFollow(type.value!!).run {
            no(this.code.isRequestSuccess()) { infoToast(this.msg) }
            this
        }
    }

}
