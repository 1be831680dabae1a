/*
 * A view model for a screen that publishes, edits and deletes a license listing. Each request goes
 * through BaseViewModel's emit, which returns LiveData to the caller, or through launch. For
 * editing, the caller first gets the category groups, for example with getAllCategory.
 * loadEditInfo then matches the saved listing's ids against those groups, fills the selection
 * fields and tags, and sets dealDataSuccess for observers. Photo upload and license recognition
 * are separate calls, and releaseLicense and editLicense pass their strings straight to the API.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.IdentifyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.utils.RetrofitUtils

import java.io.File

class ReleaseLicenseViewModel(
    private val reposApi: ReposApi
) : BaseViewModel() {

    /**
     * The response is still emitted when its code is not a success; the server message is only
     * shown as a toast.
     */
    fun getAllCategory(pid: String): LiveData<ResponseData<List<Category>>> {
        return emit({
           reposApi.getAllCategory(pid).apply {
               no(isRequestSuccess(code)) {
                  infoToast(msg)
               }
            }
        }, false)
    }


    /**
     * Stays null until loadEditInfo has fetched the listing detail.
     */
    var editBaseLicense: BaseLicense? = null
    var categorySelect: Int = 0 // 所属行业
    var taxVersionSelect: Int = 0 //发票版本
    var taxTypeSelect: Int = 0 //纳税类型
    var addressNatureSelect: Int = 0 //地点性质
    /**
     * Starts as false and is set to true as the last step of loadEditInfo.
     */
    var dealDataSuccess = MutableLiveData<Boolean>().apply { value = false }

    var taxTypeSelectString: String = ""
    var taxVersionSelectString: String = ""
    var categorySelectString: String = ""
    var addressNatureSelectString: String = ""
    var addressSelect: String = ""

    var imageUrl: String = ""

    /**
     * loadEditInfo appends names here without clearing, so calling it twice lists each tag twice.
     */
    var tags: MutableList<String> = arrayListOf()

    fun loadEditInfo(id: String, allCategory: List<Category>) {
        launch({
            editBaseLicense = reposApi.proDetail(id, "1").data
            allCategory.forEach {
                // Groups are matched by their display name, and groups with any other name are
                // skipped. For example, in the tax type group an item with id 2 matches a saved
                // tax_type that converts to 2.
                when (it.name) {
                    "纳税类型" -> {
                        // The saved value goes through toInt before it is compared with the
                        // integer item id.
                        val result = it.data.find { item -> item.id == editBaseLicense?.tax_type?.toInt() }
                        if (result != null) {
                            taxTypeSelect = result.id
                            taxTypeSelectString = result.name
                        } else {
                            // This false is overwritten by the true set after the loop unless an
                            // exception ends the coroutine first.
                            dealDataSuccess.value = false
                        }
                    }
                    "发票版本" -> {
                        val result = it.data.find { item -> item.id == editBaseLicense?.invoice?.toInt() }
                        if (result != null) {
                            taxVersionSelect = result.id
                            taxVersionSelectString = result.name
                        } else {
                            dealDataSuccess.value = false
                        }
                    }
                    "地址性质" -> {
                        // Here the item id is compared as text with the saved value, and no match
                        // leaves the fields unchanged without touching dealDataSuccess.
                        val result = it.data.find { item -> item.id.toString() == editBaseLicense?.address_nature }
                        if (result != null) {
                            addressNatureSelect = result.id
                            addressNatureSelectString = result.name
                        }
                    }
                    "行业" -> {
                        // The id is cast to Double and truncated, so 12.0 becomes 12; a null or
                        // non-Double value makes the cast throw.
                        val categoryId = (editBaseLicense?.category_id as Double).toInt()
                        val result = it.data.find { item -> item.id == categoryId }
                        if (result != null) {
                            categorySelect = result.id
                            categorySelectString = result.name
                        }
                    }
                    "附带资质" -> {
                        // Each saved id string is compared with the item id text, and only matched
                        // names are added to tags.
                        editBaseLicense?.attached?.forEach { item: String ->
                            val result = it.data.find { itMoney -> itMoney.id.toString() == item }
                            result?.apply { tags.add(result.name) }
                        }
                    }
                }
            }
            addressSelect = editBaseLicense?.address_detail ?: ""
            // Only the first picture is kept, and an empty or null list leaves imageUrl as it was.
            editBaseLicense?.pictures?.apply {
                if (isNotEmpty()) {
                    imageUrl = editBaseLicense?.pictures?.first() ?: ""
                }
            }
            // Reached only when nothing above has thrown.
            dealDataSuccess.value = true
        })
    }

    fun uploadLicensePhoto(file: File): LiveData<ResponseData<UploadUrl>> {
        // The image is wrapped as a multipart part named "file[0]", and the !! below throws if the
        // helper returns null.
        val forumFile = RetrofitUtils.toRequestBodyOfImage("file[0]", file)
        return emit({
            reposApi.uploadPhotos(forumFile!!)
        })
    }

    fun identifyLicenseImage(url: String): LiveData<ResponseData<IdentifyLicense>> {
        return emit({
            reposApi.identifyLicense(url)
        })
    }

    fun releaseLicense(tax_type: String, invoice: String, address_nature: String,  category_id: String,  price: String,  attached: String,  pictures: String,
                       company_name: String, company_nature: String, legal_person: String,  capital: String,  uscc: String,  address: String,
                       creation_date: String, deadline: String, business_scope: String, sellPoint: String, remark: String, address_detail: String): LiveData<ResponseData<Any>> {
        return emit({
            reposApi.releaseLicense(tax_type,invoice,address_nature,category_id,price,attached,pictures,
                company_name,company_nature,legal_person,capital,uscc,address,creation_date,
                deadline,business_scope,sellPoint,remark,address_detail)
        })
    }
    fun editLicense(id: String,tax_type: String,invoice: String,address_nature: String,category_id: String,price: String,attached: String,pictures: String,
                    company_name: String, company_nature: String, legal_person: String,capital: String,uscc: String,address: String,creation_date: String,
                    deadline: String, business_scope: String, sellPoint:String, remark: String, address_detail: String): LiveData<ResponseData<Any>> {
        return emit({
            // The API takes "1" first, then id, then price ahead of tax_type, so this order
            // differs from the parameter order above.
            reposApi.editLicense("1",id,price,tax_type,invoice,address_nature,
                category_id,attached,pictures,company_name,company_nature,legal_person,capital,uscc,address,creation_date, deadline, business_scope,
                sellPoint, remark, address_detail)
        })
    }

    fun deleteLicense(id: String): LiveData<ResponseData<Any>> {
        return emit({
            // This passes the same fixed "1" that loadEditInfo passes to proDetail.
            reposApi.deleteLicense(id, "1")
        })
    }
}
