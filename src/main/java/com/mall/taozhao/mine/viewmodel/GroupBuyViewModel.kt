/*
 * Loads one page of goods through ReposApi, always passing "1" as the first argument, and returns
 * the response as LiveData after handing its success check to `no`.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.CategoryGoods
import com.mall.taozhao.repos.bean.ResponseData

class GroupBuyViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * getGoods takes its id as a parameter and does not read this field.
     */
    var id: String = ""
    fun getGoods(id:String,page: String): LiveData<ResponseData<CategoryGoods>> = emit {
        reposApi.getGoods("1",id,page).run {
            no(this.code.isRequestSuccess()) { infoToast(this.msg) }
            this
        }
    }
}
