/*
 * Loads the brand category list and one category's detail list from ReposApi as LiveData built by
 * the base class's emit. Each method requests, passes the success check on the response code to no
 * with a block that toasts the server msg, and returns the response unchanged.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.BrandsCategory
import com.mall.taozhao.repos.bean.BrandsCategoryDetail
import com.mall.taozhao.repos.bean.ResponseData

class BrandsCategoryViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun getBrandsCategory(): LiveData<ResponseData<BrandsCategory>> {
        return emit {
            val tempData = reposApi.getBrandsCategory("")
            no(isRequestSuccess(tempData.code)) {
                infoToast(tempData.msg)
            }
            tempData
        }
    }

    fun getBrandsCategoryDetail(id: String): LiveData<ResponseData<List<BrandsCategoryDetail>>> {
        // Only this call hands emit a second argument, true, so the lambda must sit inside the
        // parentheses.
        return emit({
            val tempData = reposApi.getBrandsCategoryDetail(id)
            no(isRequestSuccess(tempData.code)) {
                infoToast(tempData.msg)
            }
            tempData
        }, true
        )
    }
}
