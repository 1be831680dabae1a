/*
 * Runs two ReposApi calls inside emit and returns each response unchanged as LiveData: addComment
 * posts text, a picture string and two scores, and uploadLicensePhoto sends image files as a
 * request body; each passes its success check and a toast to `no`.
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
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.utils.RetrofitUtils
import java.io.File

class EvaluationViewModel(val reposApi: ReposApi) : BaseViewModel() {

    fun addComment(
        content: String,
        pictures: String,
        serscore: String,
        stoscore: String
    ): LiveData<ResponseData<Any>> =
        emit {
            // The id must be set before this call, because a null id is sent as an empty string.
            reposApi.addComment(id.orEmpty(), content, pictures, serscore, stoscore).run {

                no(this.code.isRequestSuccess()) { normalToast(this.msg) }
                this
            }
        }

    fun uploadLicensePhoto(imageFile: ArrayList<File>): LiveData<ResponseData<UploadUrl>> = emit {
        // The !! throws if RetrofitUtils returns null for this file list.
        reposApi.uploadPhotos(RetrofitUtils.toRequestBodyOfImage(imageFile)!!).run {
            no(this.code.isRequestSuccess()) { infoToast(this.msg) }
            this
        }
    }

    /**
     * These holders are set by the caller, and only id is read here.
     */
    var id: String? = null
    var picture: String? = null
    var title: String? = null
}
