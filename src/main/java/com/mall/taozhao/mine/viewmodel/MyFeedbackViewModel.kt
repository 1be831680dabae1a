/*
 * Runs the feedback screen's network calls: each method wraps one ReposApi request in the
 * inherited emit helper and returns its LiveData. When the response code is not a success, the
 * server message is shown as an info toast. The response is passed on unchanged either way, so
 * observers still see failures.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.NewComerCoupon
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.utils.RetrofitUtils
import java.io.File
import java.util.ArrayList

class MyFeedbackViewModel constructor(val reposApi: ReposApi) : BaseViewModel() {

  fun getAllCategory(): LiveData<ResponseData<List<Category>>> {
    // Passes false as emit's second argument, as submitFeedback does, while the upload and coupon
    // calls keep its default.
    return emit ({
      reposApi.getAllCategory("yhfk").also {
        isRequestSuccess(it.code).no { infoToast(it.msg) }
      }
    }, false)
  }

  fun submitFeedback(content: String, type: String, pics: String): LiveData<ResponseData<Any>> {
    return emit({
      reposApi.submitFeedback(content, type, pics).also {
        isRequestSuccess(it.code).no { infoToast(it.msg) }
      }
    }, false)
  }

  fun uploadLicensePhoto(imageFile: ArrayList<File>): LiveData<ResponseData<UploadUrl>> {
    return emit({
      // The !! throws if toRequestBodyOfImage returns null, so that failure happens inside the
      // emitted block before any upload starts.
      reposApi.uploadPhotos(RetrofitUtils.toRequestBodyOfImage(imageFile)!!).also {
        isRequestSuccess(it.code).no { infoToast(it.msg) }
      }
    })
  }

  fun getNewComerCoupon(type: String): LiveData<ResponseData<NewComerCoupon>> {
    return emit({
      reposApi.getNewComerCoupon(type).also {
        isRequestSuccess(it.code).no { infoToast(it.msg) }
      }
    })
  }
}
