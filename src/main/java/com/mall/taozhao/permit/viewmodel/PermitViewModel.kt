/*
 * Wraps three ReposApi requests for the license screens in BaseViewModel's emit, and each one
 * shows the server's msg as an info toast when isRequestSuccess rejects the response code. The
 * filter-list and recommended-license requests both send cityCode, which is read through the
 * Preference delegate under PRE_LOCAL_CODE and defaults to an empty string.
 */
package com.mall.taozhao.permit.viewmodel

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.utils.Preference

/**
 * 许可证ViewModel
 */
class PermitViewModel(var reposApi: ReposApi) : BaseViewModel() {
    //当前选择的城市CODE
    private var cityCode: String by Preference("PRE_LOCAL_CODE", "")


    /**
     * 获取筛选数据
     */
    fun getSearchArr() = emit({
        reposApi.getSearchArr(cityCode, type = "1").apply {
            isRequestSuccess(code).no {
                infoToast(msg)
            }
        }
    }, isShowDialog = false)


    /**
     * 根据父级id获取类目
     */
    fun getAllCategory(pid: String) = emit({
        reposApi.getAllCategory(pid).apply {
            isRequestSuccess(code).no {
                infoToast(msg)
            }
        }
    }, isShowDialog = false)



    /**
     * 获取推荐证书
     */
    fun getRecommendForLicense(params: String, page: String) = emit({
        // Only params, page and cityCode carry values; the other four positional arguments are
        // sent as empty strings. Unlike the other two calls, this one leaves isShowDialog at
        // emit's default.
        reposApi.getRecommendLicense(
            "",
            "",
            params,
            "",
            "",
            page = page,
            cityCode
        ).apply {
            isRequestSuccess(code).no {
                infoToast(msg)
            }
        }
    })
}
