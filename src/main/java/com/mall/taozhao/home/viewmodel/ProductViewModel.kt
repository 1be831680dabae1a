/*
 * Wraps ReposApi calls for a product detail screen, returning each result as LiveData through the
 * base class's emit, or firing the request through launch when no result is needed. Each wrapper
 * checks the response code with isRequestSuccess and, through no, shows the server message as a
 * toast when that check fails, then passes the full response on. The four detail loaders also
 * store the returned data in productDetail, so that field holds the data of whichever detail
 * request finished last.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.AxbBinding
import com.mall.taozhao.repos.bean.NewComerCoupon
import com.mall.taozhao.repos.bean.ProductDetail
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Share
import com.mall.taozhao.utils.Preference

class ProductViewModel (val reposApi: ReposApi):BaseViewModel() {

    /**
     * Set from the response data by each of the four detail loaders, whatever the response code.
     */
    var productDetail:ProductDetail? = null

    /**
     * Read through Preference under the key PRE_LOCAL_CODE; only the license detail request sends
     * it.
     */
    private var cityCode  by Preference("PRE_LOCAL_CODE","")
    //执照信息
    fun getProductLicenseDetail(id: String): LiveData<ResponseData<ProductDetail>> = emit {
        val detailJson = reposApi.getLicenseDetail(id, cityCode)
        // Assigned before the code check, so a failed response still replaces the previously
        // loaded detail.
        productDetail = detailJson.data
        no(isRequestSuccess(detailJson.code)) {
            infoToast(detailJson.msg)
        }
        detailJson
    }
    //租赁信息
    fun getProductLeaseDetail(id: String): LiveData<ResponseData<ProductDetail>> = emit {
        val detailJson = reposApi.getLeaseDetail(id)
        productDetail = detailJson.data
        no(isRequestSuccess(detailJson.code)) {
            infoToast(detailJson.msg)
        }
        detailJson
    }
    //专利信息
    fun getProductPatentDetail(id: String): LiveData<ResponseData<ProductDetail>> = emit {
        val detailJson = reposApi.getPatentDetail(id)
        productDetail = detailJson.data
        no(isRequestSuccess(detailJson.code)) {
            infoToast(detailJson.msg)
        }
        detailJson
    }

    //商标信息
    fun getProductTrademarkDetail(id: String): LiveData<ResponseData<ProductDetail>> = emit {
        val detailJson = reposApi.getTrademarkDetail(id)
        productDetail = detailJson.data
        no(isRequestSuccess(detailJson.code)) {
            infoToast(detailJson.msg)
        }
        detailJson
    }
    //提交问题接口
    fun askBrokerQuestion(content: String, tag:String): LiveData<ResponseData<Any>> = emit {
        val response = reposApi.createQuestion(content,tag)
        // The value returned by no selects the branch: OtherWise shows the fixed confirmation
        // toast, while Success only evaluates response.data.
        when (no(isRequestSuccess(response.code)) {
            infoToast(response.msg)
        }) {
            is Success ->
                response.data
            OtherWise ->
                 infoToast("提问成功")
        }
        // Returned whichever branch ran, so observers must check the code themselves.
        response
    }

    //获取新手优惠券
    fun getNewComerCoupon(type:String): LiveData<ResponseData<NewComerCoupon>> = emit {
        val newComerCouponResponse = reposApi.getNewComerCoupon(type)
        no(isRequestSuccess(newComerCouponResponse.code)) {
            infoToast(newComerCouponResponse.msg)
        }
        newComerCouponResponse
    }

    /**
     * Shares its (type, product_id) pair with cancelCollectionProduct, which calls a separate
     * endpoint with the same arguments.
     */
    fun collectionProduct(type: String,product_id:String): LiveData<ResponseData<Any>> = emit {
        val collectionProductResponse = reposApi.collectionProduct(type,product_id)
        no(isRequestSuccess(collectionProductResponse.code)) {
            infoToast(collectionProductResponse.msg)
        }
        collectionProductResponse
    }

    /**
     * Asks the server for an AxbBinding for the given broker and hands it to the observer
     * unchanged.
     */
    fun getBrokerVirtualPhone(brokerId: String): LiveData<ResponseData<AxbBinding>> = emit {
        val brokerVirtualPhoneResponse = reposApi.getBrokerVirtualPhone(brokerId)
        no(isRequestSuccess(brokerVirtualPhoneResponse.code)) {
            infoToast(brokerVirtualPhoneResponse.msg)
        }
        brokerVirtualPhoneResponse
    }

    fun cancelCollectionProduct(type: String,product_id:String): LiveData<ResponseData<Any>> = emit {
        val collectionProductResponse = reposApi.cancelCollectionProduct(type,product_id)
        no(isRequestSuccess(collectionProductResponse.code)) {
            infoToast(collectionProductResponse.msg)
        }
        collectionProductResponse
    }

    //分享接口
    fun getShare(id: String, type: String): LiveData<ResponseData<Share>> = emit {
        val shareInfo = reposApi.getShare(id, type)
        no(isRequestSuccess(shareInfo.code)) {
            // Failures here use normalToast, where most other wrappers use infoToast.
            normalToast(shareInfo.msg)
        }
        shareInfo
    }

    //推送用户发布信息给中介
    fun pushMessageToBrokers(id:String,type:String,brokerId: String) {
        // Nothing is returned to the caller, so a failed push is reported only by the toast.
        launch {
            val response =
                reposApi.pushMessageToBrokers(id,type,brokerId)
            no(isRequestSuccess(response.code)) {
                normalToast(response.msg)
            }
        }
    }

}
