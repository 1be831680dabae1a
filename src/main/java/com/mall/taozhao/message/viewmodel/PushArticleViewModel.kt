/*
 * Exposes the article list for the article-sending screen as LiveData built by emit from a
 * ReposApi request.
 */
package com.mall.taozhao.message.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ArticleList
import com.mall.taozhao.repos.bean.ResponseData

class PushArticleViewModel (val reposApi: ReposApi) : BaseViewModel() {

    /**
     * 发送文章页面，发布文章列表内容
     */
    val articleLis: LiveData<ResponseData<ArticleList>>
        get() = emit {
            // A getter, so each read calls emit again.
            reposApi.getArticleList("1")
        }
}
