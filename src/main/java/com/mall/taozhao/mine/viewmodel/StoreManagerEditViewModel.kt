/*
 * Backs a broker edit screen: a single-image upload and the broker profile update each run inside
 * BaseViewModel's emit and return LiveData; url is kept for the screen and not read here.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.utils.RetrofitUtils
import java.io.File

class StoreManagerEditViewModel (val reposApi: ReposApi):BaseViewModel()  {
    var url = "" //图片地址变量

    fun uploadPhoto(file : File): LiveData<ResponseData<UploadUrl>> {
        val imageRequestBody = RetrofitUtils.toRequestBodyOfImage("file[0]", file)
        return emit {
            reposApi.uploadPhotos(imageRequestBody!!)
        }
    }

    //经纪人编辑
    fun upBrokerInfo(full_name:String,period:String,telphone:String,picture:String,about:String):LiveData<ResponseData<Any>>{
        return emit{
            reposApi.upBrokerInfo(full_name,period,telphone,picture,about).apply {
                // Unlike the store update, no id is sent; a failed code shows a toast but the
                // response still reaches the observer.
                isRequestSuccess(code).no {
                    msg.normalToast()
                }
            }
        }
    }
}
