/*
 * Holds the state of an order-filling screen and turns it into order requests through ReposApi.
 * Callers set type, id, goodsInfo, selectStore, couponId, selectCompany and, for group orders,
 * orderId, then call checkData before addOrder or addGroupOrder, which read those fields inside
 * their emit blocks. The observable values couponPrice, goodsNumber and isSelectVip start at "0",
 * 1 and 0. The lookup methods each wrap one ReposApi call in emit and hand its result back as
 * LiveData.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Company
import com.mall.taozhao.repos.bean.CompanyData
import com.mall.taozhao.repos.bean.CouponData
import com.mall.taozhao.repos.bean.GoodsInfo
import com.mall.taozhao.repos.bean.OrderInfo
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.StoreInfo
import com.mall.taozhao.repos.bean.UserMoney
import com.mall.taozhao.repos.bean.VipMessage
import com.mall.taozhao.utils.Preference

class FillOrderViewModel(val reposApi: ReposApi) : BaseViewModel() {

    var type: String? = null
    var id: String? = null
    var goodsInfo: GoodsInfo? = null
    var couponId: String? = null
    var discount = 1F
    val couponPrice by lazy {
        MutableLiveData<String>().also {
            it.value = "0"
        }
    }
    val goodsNumber by lazy {
        MutableLiveData<Int>().also {
            it.value = 1
        }
    }

    //店铺选中
    var selectStore:StoreInfo?=null

    var isCheckPoint = false

    //vip选中状态
    val isSelectVip by lazy {
        MutableLiveData<Int>().also {
            it.value = 0
        }
    }
    var score = 0F    //  金币
    var vipPrice = 0F    //  vip优惠


    //是否是vip
    var isVip: String by Preference("PRE_USER_IS_VIP", "")

    var selectCompany: String? = null;

    //拼团传的 orderId
    var orderId: String? = null

    fun addOrder(point: String, number: String, remark: String): LiveData<ResponseData<OrderInfo>> {
        // A store with no brokerIds and no selected store at all both give "", so both reach the
        // request as null.
        val brokerIDs = selectStore?.brokerIds ?: ""
        // 空的经纪人id按null提交
        val brokerIdsResult = if (brokerIDs.isNullOrEmpty()) null else brokerIDs

        return emit {
            // Missing type, id, store id or coupon id are sent as "", but selectCompany is passed
            // as is and may be null. The VIP flag is the interpolated LiveData value, so 0 is sent
            // as "0".
            val addOrders = reposApi.addOrders(
                //商品类型
                type ?: "",
                //商品id
                id ?: "",
                //店铺id
                selectStore?.id ?: "",
                //经纪人id
                brokerIdsResult,
                //优惠卷id
                couponId ?: "",
                point,
                //数量
                number,
                //是否选中vip
                "${isSelectVip.value}",
                //备注
                remark,
                //选中的公司
                selectCompany)
            // The failed-or-not result of isRequestSuccess goes to no, which gates a toast of the
            // server msg. The response is returned either way, so observers must check its code
            // themselves.
            addOrders.code.isRequestSuccess().no { normalToast(addOrders.msg) }
            addOrders
        }
    }

    fun getCompanyList(page: String): LiveData<List<CompanyData?>?> {
        return emit {
            // On success only the inner list of the Company payload is emitted. On failure the msg
            // is toasted and null is emitted, so observers see null for a failed page.
            val companyList = reposApi.getCompanyList(page)
            //请求成功
            if (companyList.code.isRequestSuccess()) {
                (companyList.data as Company).data
            } else {
                normalToast(companyList.msg)
                null
            }
        }
    }

    fun addGroupOrder(
        point: String,
        number: String,
        remark: String
    ): LiveData<ResponseData<OrderInfo>> {
        return emit {
            // Sends orderId ("" if unset) in place of type, coupon, broker ids and the VIP flag,
            // and coerces a null selectCompany to "".
            val addOrders = reposApi.addGroupOrders(
                //商品id
                id ?: "",
                //店铺id
                selectStore?.id ?: "",
                //订单id
                orderId ?: "",
                point,
                //数量
                number,
                //备注
                remark,
                //选中的公司
                selectCompany ?: "")
            addOrders.code.isRequestSuccess().no { normalToast(addOrders.msg) }
            addOrders
        }
    }

    //获取钱包页面相关数据
    fun getUserMoney(): LiveData<ResponseData<UserMoney>> {
        return emit {
            // Same toast-then-return pattern as addOrder, with an empty string argument.
            val userMoney = reposApi.getUserMoney("")
            userMoney.code.isRequestSuccess().no {
                normalToast(userMoney.msg)
            }
            userMoney
        }
    }

    //获取可用优惠卷列表
    fun getAvailableCouponList(
        id: String,
        store_id: String,
        type: String
    ): LiveData<ResponseData<List<CouponData>>> {
        return emit {
            // Unlike the other calls, this shows no toast on failure, so the caller must handle a
            // failed code.
            reposApi.getAvailableCouponList(id, store_id, type)
        }
    }

    //请求vip信息
    fun getVipMessage(): LiveData<ResponseData<VipMessage>> {
        return emit {
            val vipMessage = reposApi.getVipMessage("")
            vipMessage.code.isRequestSuccess().no {
                normalToast(vipMessage.msg)
            }
            vipMessage
        }
    }

    //下单前校验数据
    fun checkData(): Boolean {
        // id is checked before goodsInfo, and both failures show the same message. true is
        // returned only when both are set. selectStore is not checked.
        when {
            id == null -> normalToast("发生了未知的错误")
            goodsInfo == null -> normalToast("发生了未知的错误")
            else -> return true
        }
        return false
    }
}
