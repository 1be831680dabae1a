/*
 * Exposes category-screen server calls as LiveData. Each method runs a ReposApi request inside the
 * base class's emit, toasts the response's msg when its code is not a success code, and hands the
 * whole ResponseData to observers unchanged. The page field holds paging state for callers and
 * none of these methods read it.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.CategoryGoods
import com.mall.taozhao.repos.bean.CategoryGroupData
import com.mall.taozhao.repos.bean.ResponseData

class CategoryViewModel : BaseViewModel() {

    /**
     * Filled from ReposService on first use, then shared by every request below.
     */
    val reposApi: ReposApi by lazy { ReposService }

    var page: MutableLiveData<Int> = MutableLiveData()

    init {
        // Holds 1 from construction, so the first read sees a value.
        page.value = 1
    }

    fun getAllCategory(pid: String): LiveData<ResponseData<List<Category>>> {
        return emit(
            {
                reposApi.getAllCategory(pid).apply {
                    // 当请求结果错误时弹出错误提示
                    no(isRequestSuccess(code)) { infoToast(msg) }
                }
            },
            false
        )
    }

    fun getGoods(id: String, page: String): LiveData<ResponseData<CategoryGoods>> {
        return emit {
            reposApi.getGoods("0", id, page).apply {
                no(isRequestSuccess(code)) { infoToast(msg) }
            }
        }
    }

    fun getCategoryGroup(
        keywords: String?
    ): LiveData<ResponseData<List<CategoryGroupData>>> {
        return emit {
            // keywords may be null and reaches the API unchanged.
            reposApi.getGoods(keywords).apply {

                no(isRequestSuccess(code)) { infoToast(msg) }
            }
        }
    }


}
