/*
 * Pays an order by the chosen method. The UI sets id, tType, isVipBuy and payType, registers an
 * OnPayListener, then calls payOrder, which sends one request picked by method and VIP flag. On
 * success, a wallet payment calls onSuccess and shows a toast. A WeChat payment turns the returned
 * PaymentInfo into a WeChat SDK PayReq, and an AliPay payment passes the returned string to the
 * listener's aliPay. Failures only toast the server message, and getUserMoney and
 * refreshOrderPrice expose balance and price as LiveData.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mall.taozhao.App
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Amount
import com.mall.taozhao.repos.bean.PaymentInfo
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.UserMoney
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayViewModel(var reposApi: ReposApi) : BaseViewModel() {
    val typeWallet = "1"
    val typeWeChat = "2"
    val typeAliPay = "3"
    val typeTransfer = "4"
    var id: String? = null
    var amount: String? = null
    var orderNo: String? = null
    var isVipBuy: Boolean = false
    var tType = ""

    var url = ""

    /**
     * The init block sets typeWallet, so payOrder uses the wallet unless the UI picks another
     * method first.
     */
    var payType = MutableLiveData<String>()

    init {
        payType.value = typeWallet
    }

    private var payListener: OnPayListener? = null

    fun payOrder() {
        // typeTransfer and any unmatched value fall through with no request sent; the wallet
        // branch ignores isVipBuy.
        when (payType.value) {
            typeWallet -> payOrderWithWallet()
            typeWeChat -> if (isVipBuy) payVipOrderWithWeChat() else payOrderWithWeChat()
            typeAliPay -> if (isVipBuy) payVipOrderWithAliPay() else payOrderWithAliPay()
        }
    }

    private fun payOrderWithWallet() {
        launch {
            // A null id is sent as an empty string, and the third argument is always empty in
            // these calls.
            val data = reposApi.payOrder(id ?: "", typeWallet, "", tType)
            when {
                isRequestSuccess(data.code) -> {
                    payListener?.onSuccess()
                    normalToast("支付成功")
                }
                else -> normalToast(data.msg)
            }
        }
    }

    private fun payOrderWithWeChat() {
        launch {
            val data = reposApi.payOrder2(id ?: "", typeWeChat, "", tType)
            when {
                isRequestSuccess(data.code) -> {
                    val info = data.data

                    // WeChat success only opens the WeChat app, and payListener is not called
                    // here.
                    payWeChat(info)
                }
                else -> normalToast(data.msg)
            }
        }
    }

    private fun payVipOrderWithWeChat() {
        launch {
            val data = reposApi.payOrder5(id ?: "", typeWeChat)
            when {
                isRequestSuccess(data.code) -> {
                    val info = data.data
                    payWeChat(info)
                }
                else -> normalToast(data.msg)
            }
        }
    }

    private fun payVipOrderWithAliPay() {
        launch {
            val data = reposApi.payOrder6(id ?: "", typeAliPay)
            when {
                // The raw data string goes to the listener; with no listener set, the result is
                // dropped without a toast.
                isRequestSuccess(data.code) -> payListener?.aliPay(data.data)
                else -> normalToast(data.msg)
            }
        }
    }

    private fun payOrderWithAliPay() {
        launch {
            val data = reposApi.payOrder3(id ?: "", typeAliPay, "", tType)
            when {
                isRequestSuccess(data.code) -> payListener?.aliPay(data.data)
                else -> normalToast(data.msg)
            }
        }
    }

    fun getUserMoney(): LiveData<ResponseData<UserMoney>> = emit {
        reposApi.getUserMoney("").also {
            // The toast runs only when the check fails; the response is passed to the LiveData
            // either way.
            no(isRequestSuccess(it.code)) {
                normalToast(it.msg)
            }
        }
    }

    fun refreshOrderPrice(id: String): LiveData<ResponseData<Amount>> = emit {
        reposApi.refreshOrderPrice(id).also {
            no(isRequestSuccess(it.code)) {
                normalToast(it.msg)
            }
        }
    }


    private fun payWeChat(paymentInfo: PaymentInfo) {

        // The same app id is used to create and to register the API before any request is sent.
        val wxapi = WXAPIFactory.createWXAPI(App.context, "YOUR_WECHAT_APP_ID")
        wxapi.registerApp("YOUR_WECHAT_APP_ID")

        val request = PayReq()
        with(paymentInfo) {
            request.appId = appid
            request.partnerId = partnerid
            request.prepayId = prepayid
            // This is the fixed package value for WeChat pay requests; the timestamp becomes a
            // String through the template.
            request.packageValue = "Sign=WXPay"
            request.nonceStr = noncestr
            request.timeStamp = "$timestamp"
            request.sign = sign
        }

        wxapi.sendReq(request)
    }

    /**
     * Set this before payOrder, because every callback on a null listener is skipped.
     */
    fun setOnPayListener(onPayListener: OnPayListener) {
        payListener = onPayListener
    }

    interface OnPayListener {
        fun aliPay(string: String)
        fun onSuccess()
    }
}
