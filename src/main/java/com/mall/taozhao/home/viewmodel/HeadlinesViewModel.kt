/*
 * Serves the headlines screen: it exposes the headline list, recommended and followed articles and
 * the navigation menu as LiveData built through emit. The filter fields are read each time a
 * request runs, so callers set them before asking for a page. The last three calls pass
 * isShowDialog = false, and their responses still become the result after the code check.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Headlines
import com.mall.taozhao.repos.bean.HeadlinesCate
import com.mall.taozhao.repos.bean.Information
import com.mall.taozhao.repos.bean.ResponseData

class HeadlinesViewModel constructor(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * categoryId, recommend and labelId are read when each request runs rather than stored per
     * call, and null values go to the api as they are.
     */
    var categoryId: String? = null
    var recommend: String? = null
    var labelId: String? = null
    var keyword: String = ""
    var focus: Boolean = false

    /**
     * 获取头条列表
     */
    fun loadHeadlines(): LiveData<ResponseData<List<Headlines>>> = emit {
        // Passes null as the only argument and uses the plain emit form, without the isShowDialog
        // = false given to the other three requests.
        reposApi.getHeadlines(null)
    }

    /**
     * 推荐
     */
    fun getRecommendArticle(page: String): LiveData<ResponseData<Information>> = emit({
        val data = reposApi.getRecommendArticle(
            categoryId,
            recommend,
            labelId,
            keyword,
            page
        )
        // apply returns data itself, so the response stays the lambda's result while its code
        // feeds isRequestSuccess and its msg feeds infoToast.
        data.apply {
            no(isRequestSuccess(code)) {
                infoToast(msg)
            }

        }
    }, isShowDialog = false)

    /** 菜单导航栏 */
    fun getNavigationMenu(): LiveData<ResponseData<List<HeadlinesCate>>> = emit({
        val data = reposApi.getNavigationMenu(
            categoryId
        )
        data.apply {
            no(isRequestSuccess(code)) {
                infoToast(msg)
            }
        }
    }, isShowDialog = false)

    /**
     * 关注
     */
    fun getFollowArticle(page: String): LiveData<ResponseData<Information>> = emit({
        // Unlike getRecommendArticle, keyword is not sent with this request.
        val data = reposApi.getFollowArticle(
            categoryId,
            recommend,
            labelId,
            page
        )
        data.apply {
            no(isRequestSuccess(code)) {
                infoToast(msg)
            }

        }
    }, isShowDialog = false)

}
