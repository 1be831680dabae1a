/*
 * Wraps four ReposApi requests (categories, goods, store detail and share) as LiveData through
 * BaseViewModel's emit. When isRequestSuccess rejects a response's code, its msg is shown as a
 * toast. The response is then still emitted unchanged. Categories and goods use infoToast, while
 * store detail and share use normalToast.
 */
package com.mall.taozhao.nearby

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.CategoryGoods
import com.mall.taozhao.repos.bean.GoodsInfo
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Share
import com.mall.taozhao.repos.bean.StoreDetail

class StoreDetailViewModel(val reposApi: ReposApi) : BaseViewModel() {

    val goodsInfo = GoodsInfo()

    //分类
    fun getAllCategory(pid: String): LiveData<ResponseData<List<Category>>> = emit({
        // apply returns the response itself, so observers receive it whether or not the request
        // succeeded.
        reposApi.getAllCategory(pid).apply {
            isRequestSuccess(code).no {
                infoToast(msg)
            }
        }
    }, false)

    fun getGoods(id: String, page: String): LiveData<ResponseData<CategoryGoods>> = emit {
        // The first argument is always the fixed string "0".
        reposApi.getGoods("0", id, page).apply {
            isRequestSuccess(code).no {
                infoToast(msg)
            }
        }
    }

    /**
     * 店铺详情
     */
    fun getStoreManagerInfo(id: String?): LiveData<ResponseData<StoreDetail>> = emit {
        // The nullable id is passed straight through to storeDetail.
        reposApi.storeDetail(id).apply {
            isRequestSuccess(code).no {
                normalToast(msg)
            }
        }
    }


    fun getShare(id: String, type: String): LiveData<ResponseData<Share>> = emit{
        reposApi.getShare(id, type).apply {
            isRequestSuccess(code).no {
                normalToast(msg)
            }
        }
    }
}
