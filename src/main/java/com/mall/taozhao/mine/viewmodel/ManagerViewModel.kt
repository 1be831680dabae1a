/*
 * Wraps ReposApi calls for broker and store management screens, each inside BaseViewModel's emit,
 * and returns the response as LiveData. Every method follows the same path: call the API, show
 * result.msg as a toast when result.code is not a success code, then return the result unchanged.
 * Observers therefore receive failed responses too and must check the code themselves. Apart from
 * the second getBrokerSellRecommend overload, the methods take their inputs as arguments, and
 * getStoreManagerInfo, getStoreUser and getStoreBroker also pass fixed values of their own.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.BrokerCenter
import com.mall.taozhao.repos.bean.BrokerDetail
import com.mall.taozhao.repos.bean.Client
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.StatisticsInfo
import com.mall.taozhao.repos.bean.StoreBroker
import com.mall.taozhao.repos.bean.StoreCenter

class ManagerViewModel(val reposApi: ReposApi) : BaseViewModel() {
    /**
     * These four string codes are the values sent as the type argument, and typeSelect starts out
     * holding typeLicense.
     */
    val typeLicense = "1"
    val typeTrademark = "3"
    val typePatent = "2"
    val typeLease = "4"
    /**
     * Created lazily, so the first access seeds the value with typeLicense.
     * getBrokerSellRecommend(page) reads the current value and falls back to an empty string if it
     * is null.
     */
    val typeSelect: MutableLiveData<String> by lazy {
        MutableLiveData<String>().apply {
            value = typeLicense
        }
    }
    var brokerCenter: BrokerCenter? = null
    var storeCenter: StoreCenter? = null
    /**
     * Starts empty and is read only by getBrokerSellRecommend(page), so callers must set it before
     * that call.
     */
    var brokerId = ""
    var id = ""
    fun getStoreRecommend(
        id: String,
        type: String,
        page: String
    ): LiveData<ResponseData<MyLicense>> {
        return emit({
            val result = reposApi.getStoreRecommend(id, type, page)
            // Only a failure shows a toast, and the result is returned in either case.
            result.code.isRequestSuccess().no {
                // This method, getBrokerDetail and delBroker report failures with infoToast, while
                // the others use normalToast.
                result.msg.infoToast()
            }
            result
        })
    }

    fun getBrokerManagerInfo(id: String?): LiveData<ResponseData<BrokerCenter>> {
        return emit({
            val result = reposApi.getBrokerManagerInfo(id)
            result.code.isRequestSuccess().no {
                result.msg.normalToast()
            }
            result
        })
    }

    fun getBrokerClient(page: String): LiveData<ResponseData<Client>> {
        return emit({
            val result = reposApi.getBrokerClientInfo(page)
            result.code.isRequestSuccess().no {
                result.msg.normalToast()
            }
            result
        })
    }

    fun getStoreClient(page: String): LiveData<ResponseData<Client>> {
        return emit({
            val result = reposApi.getStoreClientInfo(page)
            result.code.isRequestSuccess().no {
                result.msg.normalToast()
            }
            result
        })
    }

    fun getBrokerSellRecommend(page: String): LiveData<ResponseData<MyLicense>> {
        return emit({
            // The type and broker come from shared state here: the brokerId field and the current
            // typeSelect value. For example, with typeSelect set to typePatent the type sent is
            // "2". The overload below takes both as arguments and ignores the fields.
            val result =
                reposApi.getBrokerRecommend(brokerId, typeSelect.value ?: "", page)
            result.code.isRequestSuccess().no {
                result.msg.normalToast()
            }
            result
        })
    }

    fun getBrokerSellRecommend(
        brokerId: String,
        page: String,
        type: String
    ): LiveData<ResponseData<MyLicense>> {
        return emit({
            val result =
                reposApi.getBrokerRecommend(brokerId, type, page)
            result.code.isRequestSuccess().no {
                result.msg.normalToast()
            }
            result
        })
    }

    fun getStoreManagerInfo(): LiveData<ResponseData<StoreCenter>> {
        return emit({
            // Sends an empty string as the id argument rather than a caller value.
            val result = reposApi.getStoreManagerInfo("")
            result.code.isRequestSuccess().no {
                result.msg.normalToast()
            }
            result
        })
    }

    fun getStoreUser(): LiveData<ResponseData<Client>> {
        return emit({
            // The page is fixed at "1", so only that page of store clients is requested.
            val result = reposApi.getStoreClientInfo("1")
            result.code.isRequestSuccess().no {
                result.msg.normalToast()
            }
            result
        })
    }

    fun getStoreBroker(page: String): LiveData<ResponseData<StoreBroker>> {
        return emit({
            // Passes null as the first argument, and only the page comes from the caller.
            val result = reposApi.getStoreBroker(null, page)
            result.code.isRequestSuccess().no {
                result.msg.normalToast()
            }
            result
        })
    }

    fun getStoreConsume(start: String, end: String, id: String): LiveData<ResponseData<StatisticsInfo>> {
        return emit({
            val result = reposApi.getStoreConsume(start, end, id)
            result.code.isRequestSuccess().no {
                result.msg.normalToast()
            }
            result
        })
    }

    fun getBrokerConsume(start: String, end: String, id: String): LiveData<ResponseData<StatisticsInfo>> {
        return emit({
            // Passes start, end and id in the same order as getStoreConsume.
            val result = reposApi.getBrokerConsume(start, end, id)
            result.code.isRequestSuccess().no {
                result.msg.normalToast()
            }
            result
        })
    }

    fun getBrokerDetail(brokerId: String): LiveData<ResponseData<List<BrokerDetail>>> {
        return emit({
            val result = reposApi.getBrokerDetail(brokerId)
            result.code.isRequestSuccess().no {
                result.msg.infoToast()
            }
            result
        })
    }

    /**
     * The response body is typed Any, so callers can rely only on its code and msg.
     */
    fun delBroker(brokerId: String): LiveData<ResponseData<Any>> {
        return emit({
            val result = reposApi.delBroker(brokerId)
            result.code.isRequestSuccess().no {
                result.msg.infoToast()
            }
            result
        })
    }
}
