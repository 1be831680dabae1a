/*
 * Exposes wallet lookup, bank-card unbinding and cash-out requests as LiveData built by emit, each
 * checking the response code and toasting msg through the no block.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Wallet

class WithDrawViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * Created on first access and holds no value until something posts one.
     */
    val hasBankCard by lazy { MutableLiveData<Boolean>() }

    fun getWallet(): LiveData<ResponseData<Wallet>> {
        return emit {
            // apply hands back the response itself, so observers still receive the full
            // ResponseData after a failed code has been toasted.
            reposApi.getWallet("").apply {
                isRequestSuccess(code).no { msg.infoToast() }
            }
        }
    }



    fun unBindWallet(id: String): LiveData<ResponseData<Any>> {
        return emit {
            reposApi.unbindBankCard(id).apply {
                isRequestSuccess(code).no { msg.infoToast() }
            }
        }
    }


    fun withdrawMoney(amount: String, bank_card_id: String): LiveData<ResponseData<Any>> {
        return emit {
            reposApi.addCashout(amount, bank_card_id).apply {
                isRequestSuccess(code).no { msg.infoToast() }
            }
        }
    }


}
