/*
 * Holds the form state and requests for publishing a new lease listing or editing an existing one.
 * Each request runs through emit from BaseViewModel and returns its response as LiveData; most of
 * them toast the server message when the code is not a success. For editing, loadEditInfo fetches
 * the listing, matches its stored ids against the category lists passed in, and fills the fields
 * below. It then sets dealDataSuccess to true so the screen knows it can show them.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.AddPhoto
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.utils.RetrofitUtils
import java.io.File

class ReleaseAddressViewModel(
    val reposApi: ReposApi
) : BaseViewModel() {

    var editBaseLicense: BaseLicense? = null //编辑状态 需要编辑的实体

    var leaseNatureSelect = 0 //租赁性质选中
    /**
     * Runs without a loading dialog. The response is returned even on failure, after the toast.
     */
    fun getAllCategory(pid: String) = emit({
        reposApi.getAllCategory(pid).apply {
            isRequestSuccess(code).no { infoToast(msg) }
        }
    }, isShowDialog = false)


    /**
     * Starts false and becomes true only at the end of loadEditInfo. Nothing here sets it back.
     */
    var dealDataSuccess = MutableLiveData<Boolean>().apply {
        value = false
    }
     var leaseNatureSelectString ="" //租赁性质
     var addressSelect = "" //所在商圈



    var usesList = mutableListOf<String>() //编辑状态 需要  回显 用途
    var pictureList = mutableListOf<MultiItemEntity>() //编辑状态 需要  回显 图片

    //上传图片
    fun uploadLicensePhoto(imageFile: ArrayList<File>): LiveData<ResponseData<UploadUrl>> {
        return emit({
            // Packs all the files into one request body, so they go up in a single upload call.
            RetrofitUtils.toRequestBodyOfImage(imageFile).let {
                reposApi.uploadPhotos(it!!).apply {
                    isRequestSuccess(code).no { infoToast(msg) }
                }
            }
        })
    }


    fun loadEditInfo(id: String, list: List<Category>) {
        launch {
            //编辑状态获取数据
            editBaseLicense = reposApi.proDetail(id, "4").data

            // Each category is handled by its name, and categories with any other name are
            // skipped. For uses, a stored use value is matched against each item's id as text. For
            // example, uses "2" and "5" against items 2 and 3 add only item 2's name, so unmatched
            // uses are dropped.
            list.forEach {
                when (it.name) {
                    "用途" -> {
                        //获取用途列表
                        editBaseLicense?.uses?.forEach { us ->
                            it.data.find { dataX ->
                                dataX.id.toString() == us.uses
                            }?.let { dataX ->

                                usesList.add(dataX.name)
                            }
                        }

                    }
                    "产权性质" -> {
                        (it.data.find { dataX ->
                            var contain = false
                            // A null listing or property never equals an id, so no item is picked
                            // and the earlier selection stays. A non-numeric property makes toInt
                            // throw.
                            if (dataX.id == editBaseLicense?.property?.toInt()) {
                                contain = true
                            }
                            contain
                        })?.apply {
                            leaseNatureSelect = this.id //租赁性质的ID及 名字
                            leaseNatureSelectString = name
                        }
                    }
                }
            }


            addressSelect = editBaseLicense?.address_detail ?: "" //地址

            //处理图片列表
            editBaseLicense?.pictures?.let { pictures ->
                pictures.forEach {
                    // Empty urls are skipped. Inserting at index 0 reverses the order, so pictures
                    // [a, b] become [b, a].
                    if (it.isNotEmpty()) {
                        pictureList.add(0, SelectPhoto().apply {
                            url = it
                        })
                    }
                }

                // The add tile always ends up last, but it is added only when the listing has a
                // pictures list at all.
                pictureList.add(AddPhoto()) //tip: 添加图片
            }

            // usesList and pictureList are appended to and never cleared, so a second call shows
            // duplicate entries.
            dealDataSuccess.value = true //完成


        }
    }


    //发布
    fun releaseLease(
        title: String,
        address_detail: String,
        address: String,
        uses: String,
        property: String,
        price: String,
        number: String,
        subway: String,
        pictures: String,
        phone: String,
        contact: String,
        areas: String,
        remark: String
    ) =
        emit({
            reposApi.releaseLease(
                title, address_detail, address,
                uses, property, price, number, subway, pictures, phone, contact, areas, remark
            )
                .apply {
                    isRequestSuccess(code).no { infoToast(msg) }
                }
        })

    fun editLease(
        id: String,
        title: String, address_detail: String, address: String, uses: String, property: String,
        price: String,
        number: String,
        subway: String,
        pictures: String,
        phone: String,
        contact: String,
        areas: String,
        remark: String
    ) = emit({
        // Takes the same fields as releaseLease, with "4" and the listing id placed first.
        reposApi.editAddress(
            "4", id,
            title, address_detail, address,
            uses, property, price, number, subway, pictures, phone, contact, areas, remark

        ).apply {
            isRequestSuccess(code).no { infoToast(msg) }
        }
    })

    /**
     * Unlike the other requests, this one shows no toast, so the caller has to check the code.
     */
    fun deleteLicense(id: String) = emit({
        reposApi.deleteLicense(id, "4")
    })


}
