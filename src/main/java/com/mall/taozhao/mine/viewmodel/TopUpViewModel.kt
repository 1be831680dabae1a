/*
 * Drives a recharge screen that loads a store, default amounts, a company page and a newcomer
 * coupon from ReposApi, each returned as LiveData through emit, with a toast when the response
 * code is not a success. Callers set storeId through getStore, brokerId and optionally companyId,
 * and choose topUpType before calling topUp. topUp sends a recharge request for the chosen method.
 * WeChat orders are passed straight to the WeChat SDK. AliPay orders go to the listener from
 * setOnAliPayListener, which must be registered before topUp or the result is dropped.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mall.taozhao.App
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.CompanyData
import com.mall.taozhao.repos.bean.NewComerCoupon
import com.mall.taozhao.repos.bean.PaymentInfo
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Store
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class TopUpViewModel(val reposApi: ReposApi) : BaseViewModel() {
    /**
     * These codes are sent to the server as the pay type, read back through topUpType.value.
     */
    val typeWeChat: String = "2"
    val typeAliPay: String = "3"
    val typeTransfer: String = "4"


    /**
     * -1 means unset: topUp does nothing while storeId or brokerId is -1, but companyId is never
     * checked and is sent as "-1" if unset.
     */
    var storeId: Int = -1
    var companyId: Int = -1
    var brokerId: Int = -1
    private var listener: OnAliPayListener? = null
    /**
     * Starts on WeChat so that topUp has a route before the user picks one.
     */
    var topUpType: MutableLiveData<String> = MutableLiveData<String>().apply { value = typeWeChat }

    fun getStore(id: String): LiveData<ResponseData<Store>> {
        // Set before the request, so storeId keeps this id even if the call fails; a non-numeric
        // id throws NumberFormatException here.
        storeId = id.toInt()
        return emit {
            return@emit reposApi.getStores(id).apply {
                code.isRequestSuccess().no { normalToast(msg) }
            }
        }
    }

    fun getDefaultMoney(): LiveData<ResponseData<List<String>>> {
        return emit {
            return@emit reposApi.getRechargeMoney("").apply {
                code.isRequestSuccess().no { normalToast(msg) }
            }
        }
    }

    /**
     * Unwraps the nested page data and returns null on failure, so observers can tell a failed
     * call from an empty page.
     */
    fun getCompanyList(page: String): LiveData<List<CompanyData>?> {
        return emit {
            val response = reposApi.getCompanyList(page)
            return@emit if (response.code.isRequestSuccess()) {
                response.data.data
            } else {
                normalToast(response.msg)
                null
            }
        }
    }

    /**
     * Only the WeChat and AliPay values dispatch; any other topUpType value, such as typeTransfer,
     * returns without a request or a toast.
     */
    fun topUp(number: String, remark: String) {
        launch {
            if (storeId != -1 && brokerId != -1) {
                when (topUpType.value) {
                    typeWeChat -> {
                        selectPayWeChat(number, remark)
                    }
                    typeAliPay -> {
                        selectAliPay(number, remark)
                    }
                }
            }
        }
    }

    fun getNewComerCoupon(type: String): LiveData<ResponseData<NewComerCoupon>> {
        return emit {
            return@emit reposApi.getNewComerCoupon(type).apply {
                code.isRequestSuccess().no { infoToast(msg) }
            }
        }
    }

    private suspend fun selectAliPay(number: String, remark: String) {
        val response = reposApi.rechargeAliPay(
            number,
            topUpType.value.toString(),
            storeId.toString(),
            brokerId.toString(),
            companyId.toString(),
            remark
        )
        if (response.code.isRequestSuccess()) {
            // The response data is passed on unchanged; with no listener set, it is dropped.
            listener?.aliPay(response.data)
        } else {
            normalToast(response.msg)
        }
    }

    private suspend fun selectPayWeChat(number: String, remark: String) {
        val response = reposApi.rechargeWeChatPay(
            number,
            topUpType.value.toString(),
            storeId.toString(),
            brokerId.toString(),
            companyId.toString(),
            remark
        )
        if (response.code.isRequestSuccess()) {
            payWeChat(response.data)
        } else {
            normalToast(response.msg)
        }
    }


    /**
     * Builds the SDK request from server-signed order fields; the timestamp is converted to a
     * string to fit PayReq.
     */
    private fun payWeChat(paymentInfo: PaymentInfo) {
        val wxapi: IWXAPI =
            WXAPIFactory.createWXAPI(App.context, "YOUR_WECHAT_APP_ID")
        wxapi.registerApp("YOUR_WECHAT_APP_ID")
        val request = PayReq()
        request.appId = paymentInfo.appid
        request.partnerId = paymentInfo.partnerid
        request.prepayId = paymentInfo.prepayid
        request.packageValue = "Sign=WXPay"
        request.nonceStr = paymentInfo.noncestr
        request.timeStamp = paymentInfo.timestamp.toString()
        request.sign = paymentInfo.sign
        wxapi.sendReq(request)
    }

    interface OnAliPayListener {
        fun aliPay(info: String)
    }

    /**
     * The listener is held in this ViewModel until it is replaced by a later call.
     */
    fun setOnAliPayListener(listener: OnAliPayListener) {
        this.listener = listener

    }
}
