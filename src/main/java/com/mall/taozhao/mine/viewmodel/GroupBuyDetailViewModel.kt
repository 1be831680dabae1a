/*
 * Backs a group-buy goods detail screen. Each fetch method wraps one ReposApi call in
 * BaseViewModel.emit and returns a LiveData of the raw ResponseData, showing a toast with the
 * server message when isRequestSuccess rejects the code. The public id, pinId, puserId, productId,
 * storeInfo and goodsInfo fields hold screen state assigned from outside. Of these, only storeInfo
 * and goodsInfo are read here, by pushMessageToBrokers, so they should be set before it is called.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.GoodsComment
import com.mall.taozhao.repos.bean.GoodsDetail
import com.mall.taozhao.repos.bean.GoodsInfo
import com.mall.taozhao.repos.bean.GroupBuyInfo
import com.mall.taozhao.repos.bean.Notice
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Share
import com.mall.taozhao.repos.bean.StoreInfo
import com.mall.taozhao.repos.bean.StorePrice

class GroupBuyDetailViewModel(val reposApi: ReposApi) : BaseViewModel() {

    var id: String = ""
    var pinId: String = ""
    var puserId: String = ""

    var productId: String = ""

    var storeInfo: StoreInfo? = null
    var goodsInfo: GoodsInfo? = null

    //获取商品详情
    fun getGoodsDetail(id: String, storeId: String?): LiveData<ResponseData<GoodsDetail>> =
        emit({
            // Failures only raise a toast; the response is still emitted, so observers must check
            // the code themselves. isShowDialog = false is passed here and in getGoodsGroupInfo,
            // unlike the other calls.
            reposApi.getGoodsDetail(id, storeId).apply {
                isRequestSuccess(code).no {
                    infoToast(msg)
                }
            }
        }, isShowDialog = false)


    fun getGoodsGroupInfo(id: String): LiveData<ResponseData<GroupBuyInfo>> =
        emit({
            reposApi.getPinData(id).apply {
                isRequestSuccess(code).no {
                    infoToast(msg)
                }
            }
        }, isShowDialog = false)


    /**
     * This call and the remaining emit calls leave out isShowDialog, so they use emit's default.
     */
    fun getGoodsRated(id: String, type: String): LiveData<ResponseData<GoodsComment>> =
        emit({
            reposApi.getGoodsRated(id, type, "1").apply {
                isRequestSuccess(code).no {
                    infoToast(msg)
                }
            }
        })

    //获取公告列表
    fun getGetNotice(id: String): LiveData<ResponseData<List<Notice>>> =
        emit({
            reposApi.getGmsg(id).apply {
                isRequestSuccess(code).no {
                    infoToast(msg)
                }
            }
        })

    //获取商品门店价
    fun getStorePrice(storeId: String, goodsId: String): LiveData<ResponseData<StorePrice>> =
        emit({
            reposApi.getStorePrice(storeId, goodsId).apply {
                isRequestSuccess(code).no {
                    infoToast(msg)
                }
            }
        })

    //获取分享信息
    fun getShare(id: String, type: String): LiveData<ResponseData<Share>> =
        emit({
            // Failures here use normalToast rather than infoToast, as pushMessageToBrokers does
            // too.
            reposApi.getShare(id, type).apply {
                isRequestSuccess(code).no {
                    normalToast(msg)
                }
            }
        })

    //推送消息到经纪人
    fun pushMessageToBrokers() {
        // Runs through launch instead of emit, so the caller gets no result to observe and a
        // failed push only shows a toast.
        launch {
            // If goodsInfo is null, goodsInfo?.id.toString() sends the literal string "null"
            // instead of throwing. If storeInfo is unset, brokerIds goes out as null.
            reposApi.pushMessageToBrokers((goodsInfo?.id.toString()), "5", storeInfo?.brokerIds).apply {
                isRequestSuccess(code).no {
                    normalToast(msg)
                }
            }
        }
    }
}
