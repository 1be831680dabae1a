/*
 * Wraps ReposApi calls in emit, so callers observe a LiveData of the raw ResponseData. Every
 * method follows one pattern: call the API with the given arguments, toast data.msg when
 * isRequestSuccess rejects the code, then return the response unchanged. No state is shared
 * between calls.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Article
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Share
import com.mall.taozhao.repos.bean.TopicDetail

class RichTextViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun getArticleDetail(id: String):LiveData<ResponseData<Article>>{
        return emit {
            val data = reposApi.getArticleDetail(id)
            // The toast is only a side effect; a failed response is still returned, so observers
            // must check code before reading its payload.
            data.code.isRequestSuccess().no {
                normalToast(data.msg)
            }
            // As the lambda's last expression, this sets the ResponseData<Article> type that the
            // returned LiveData carries.
            data
        }
    }
    fun getTopicDetail(id: String):LiveData<ResponseData<TopicDetail>>{
        return emit {
            val data = reposApi.getTopicDetail(id)
            data.code.isRequestSuccess().no {
                normalToast(data.msg)
            }
            data
        }
    }
    /**
     * @name 新增文章数据
     * */
    fun addArticleStatus(type:String,product_id:String):LiveData<ResponseData<Any>>{
        return emit {
            // Arguments go in type-then-product_id order, matching deleteArticle below.
            val data = reposApi.addArticle(type,product_id)
            data.code.isRequestSuccess().no{
                normalToast(data.msg)
            }
            data
        }
    }
    /**
     * @name 删除文章数据
     * */
    fun deleteArticleStatus(type:String,product_id: String):LiveData<ResponseData<Any>>{
        return emit {
            val data = reposApi.deleteArticle(type,product_id)
            data.code.isRequestSuccess().no{
                normalToast(data.msg)
            }
            data
        }
    }
    /**
     * @name 分享
     * */
    fun getShare(id:String,type:String):LiveData<ResponseData<Share>>{
        return emit {
            // The order here is id then type, the reverse of the type-first add and delete
            // methods.
            val data = reposApi.getShare(id,type)
            data.code.isRequestSuccess().no{
                normalToast(data.msg)
            }
            data
        }
    }

}
