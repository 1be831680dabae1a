/*
 * Backs a store edit screen: each upload and the store update run as a request inside
 * BaseViewModel's emit and come back as LiveData. Assign storeCenter before upStoreInfo so its
 * store_id is sent; url is kept for the screen and not used here.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.StoreCenter
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.utils.RetrofitUtils
import java.io.File

class StoreInfoEditViewModel(val reposApi: ReposApi):BaseViewModel() {
    var storeCenter: StoreCenter? = null //界面数据传递
    var url = "" //图片地址变量

    fun uploadPhoto(file :File):LiveData<ResponseData<UploadUrl>>{
        // The body is built at call time, outside emit, under the form field name "file[0]"; a
        // null body makes the !! throw inside the request.
        val imageRequestBody = RetrofitUtils.toRequestBodyOfImage("file[0]",file)
        return emit{
            reposApi.uploadPhotos(imageRequestBody!!)
        }
    }

    fun uploadLicensePhoto(imageFile : ArrayList<File>):LiveData<ResponseData<UploadUrl>>{
        return emit{
            val body = RetrofitUtils.toRequestBodyOfImage(imageFile)
            reposApi.uploadPhotos(body!!).apply {
                // A failed code only shows an info toast; the response is still emitted, so
                // observers must check code themselves.
                isRequestSuccess(code).no {
                    msg.infoToast()
                }
            }
        }
    }

    //商户编辑
    fun upStoreInfo(name:String,picture:String,address:String,telphone:String):LiveData<ResponseData<Any>>{
        return emit{
            // store id is sent as "null" when no store data has been passed in
            reposApi.upStoreInfo(storeCenter?.store_id.toString(),name,picture,address,telphone).apply {
                isRequestSuccess(code).no {
                    msg.normalToast()
                }
            }
        }
    }
}
