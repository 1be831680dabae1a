/*
 * Holds the form state and network calls for a business-licence valuation: the chosen tax type and
 * VAT version (each as position plus text), the licence image URL, and four request methods. Each
 * method runs one ReposApi call inside BaseViewModel.emit and returns that call's LiveData. The
 * methods share no state and call none of the fields; callers write and read the fields and pass
 * values into the calls themselves.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.IdentifyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.repos.bean.Valuation
import com.mall.taozhao.utils.RetrofitUtils
import java.io.File
import okhttp3.MultipartBody

class ValuationViewModel(
    val reposApi: ReposApi
) : BaseViewModel() {

    /**
     * Each position is paired with its display string; nothing here keeps the two in step, so
     * callers must set both together.
     */
    var taxTypeSelect = 0  // 纳税人类型选中位置
    var taxTypeSelectString = ""   // 纳税人类型选中字符串

    /**
     * Starts at 0, meaning no VAT version has been chosen yet, as ValuationActivity.checkData
     * reads it.
     */
    var taxVersionSelect = 0  // 增值税版本选中位置
    var taxVersionSelectString = ""  // 增值税版本选中字符串

    /**
     * No method here writes imageUrl, so a caller must store an upload result in it.
     */
    var imageUrl = "" //营业执照地址

    //  获取全部分类
    fun getAllCategory(pid:String): LiveData<ResponseData<List<Category>>> {
        return emit({
            reposApi.getAllCategory(pid).apply {
                no(isRequestSuccess(this.code)) { infoToast(this.msg) }
            }
        },false)
    }

    //  上传营业执照照片返回照片地址
    fun uploadLicensePhoto(file: File):LiveData<ResponseData<UploadUrl>> {
        // The image part is built under the form field name "file[0]".
        val imageBody: MultipartBody.Part? =
            RetrofitUtils.toRequestBodyOfImage("file[0]", file)
        // This call and identifyLicenseImage use emit's default second argument and show no toast
        // on a failed code, unlike the calls that pass false.
        return emit({
            reposApi.uploadPhotos(imageBody!!)
        })
    }

    //  识别营业执照
    fun identifyLicenseImage(url:String):LiveData<ResponseData<IdentifyLicense>> {
        return emit({
            reposApi.identifyLicense(url)
        })
    }

    //  提交估值
    fun valuationLicense(tax_type: String,invoice: String,attached: String,pictures: String,company_name: String,
                         company_nature: String,legal_person: String,capital: String):LiveData<ResponseData<Valuation?>> {
        return emit({
            // Arguments are passed positionally, so their order must match
            // ReposApi.valuationLicense; failures show normalToast rather than infoToast.
            reposApi.valuationLicense(tax_type,invoice,attached,pictures,company_name,company_nature,legal_person,capital).apply {
                no(isRequestSuccess(this.code)) { normalToast(this.msg) }
            }
        },false)
    }

}
