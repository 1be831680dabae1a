/*
 * Loads wallet data and new-comer coupon data as LiveData through emit, toasting msg with
 * infoToast in the no branch of isRequestSuccess(code), while apply still emits the response.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.NewComerCoupon
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Wallet

class MyWalletViewModel(val reposApi: ReposApi) : BaseViewModel() {
    fun getWallet(): LiveData<ResponseData<Wallet>> = emit {
        // getWallet always sends an empty string, unlike getNewComerCoupon, which forwards the
        // caller's type.
        reposApi.getWallet("").apply {
            isRequestSuccess(code).no {
                infoToast(msg)
            }
        }
    }

    fun getNewComerCoupon(type: String): LiveData<ResponseData<NewComerCoupon>> = emit {
        reposApi.getNewComerCoupon(type).apply {
            isRequestSuccess(code).no {
                infoToast(msg)
            }
        }
    }

}
