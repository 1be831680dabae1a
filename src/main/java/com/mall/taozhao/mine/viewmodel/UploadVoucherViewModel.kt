/*
 * Handles bank-transfer payment: it uploads a voucher image, then sends an order payment, a VIP
 * payment or a recharge, each with the stored voucher url and transfer type "4". The shown code
 * never assigns url, id, tType, money or the three ids, so callers must set them (url from the
 * upload result) before paying. Each request runs inside BaseViewModel's emit and is returned as
 * LiveData, and every pay call shows a toast whether isRequestSuccess accepts the response code or
 * not.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Account
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.utils.RetrofitUtils
import java.io.File

/**
 * 上传支付凭证
 */
class UploadVoucherViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * 门店对应的id
     */
    var storeId: Int = 0

    /**
     * 经纪人对应的id
     */
    var brokerId: Int = 0

    /**
     * 公司主体对应的id
     */
    var companyId: Int = 0

    /**
     * 支付类型：银行卡转账
     */
    internal val typeTransfer = "4"

    /**
     * 支付凭证 url
     */
    var url: String = ""

    /**
     * 订单号
     */
    var id: String = ""

    /**
     * 支付订单时传给 payOrder4 的类型
     */
    var tType: String? = ""


    /**
     * 充值的金额
     */
    var money: String = "0"

    /**
     * 上传图片
     */
    fun uploadLicensePhoto(file: File): LiveData<ResponseData<UploadUrl>> {
        // The image goes out as the multipart part "file[0]", and the !! below throws if
        // toRequestBodyOfImage returns null.
        val requestBody = RetrofitUtils.toRequestBodyOfImage("file[0]", file)
        return emit({ reposApi.uploadPhotos(requestBody!!) }, true)
    }

    /**
     * 获取账户信息
     */
    fun getAccount(): LiveData<ResponseData<Account>> = emit({
        val response = reposApi.getAccount("")
        // A toast appears only on failure, and the response is returned either way.
        if (!isRequestSuccess(response.code)) normalToast(response.msg)
        response
    })

    /**
     * 银行卡转账 支付订单
     */
    fun payOrderWithTransfer(): LiveData<ResponseData<Any>>? {
        // With an empty url no request is made and null is returned, so callers must null-check.
        if (url.isNotEmpty()) return emit({
            val response = reposApi.payOrder4(id, typeTransfer, url, tType)
            if (isRequestSuccess(response.code)) normalToast("\u652f\u4ed8\u6210\u529f") else normalToast(response.msg)
            response
        }, true)
        normalToast("\u8bf7\u4e0a\u4f20\u652f\u4ed8\u51ed\u8bc1")
        return null
    }

    /**
     * 银行卡转账 支付 针对 vip
     */
    fun payVipWithTransfer(): LiveData<ResponseData<Any>>? {
        if (url.isNotEmpty()) return emit({
            // Here the type comes after the url, unlike payOrder4, and no tType is sent.
            val response = reposApi.payOrder7(id, url, typeTransfer)
            if (isRequestSuccess(response.code)) normalToast("\u652f\u4ed8\u6210\u529f") else normalToast(response.msg)
            response
        }, true)
        normalToast("\u8bf7\u4e0a\u4f20\u652f\u4ed8\u51ed\u8bc1")
        return null
    }

    /**
     * 银行卡充值
     */
    fun topUpWithTransfer(company: String): LiveData<ResponseData<Any>> = emit({
        // This call has no empty-url check, and the ids are sent as strings, so a storeId of 0
        // goes out as "0".
        val response = reposApi.rechargeTransfer(
            money, typeTransfer, storeId.toString(), url, brokerId.toString(), companyId.toString(),company
        )
        if (isRequestSuccess(response.code)) normalToast("\u652f\u4ed8\u6210\u529f") else normalToast(response.msg)
        response
    }, true)

}
