/*
 * Holds the form state for publishing or editing a trademark listing and wraps the ReposApi calls
 * that form needs. Category lists come from getAllCategory, and loadEditInfo takes such a list
 * plus a listing id. It fetches the listing and maps its stored ids back onto the selection
 * fields, the picture list and the text fields, then sets dealDataSuccess to true. Upload,
 * release, edit and delete each wrap one ReposApi call in emit, and all but delete show the server
 * message as a toast when isRequestSuccess rejects the code.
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
import com.mall.taozhao.repos.bean.DataX
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.repos.bean.UploadUrl
import com.mall.taozhao.utils.RetrofitUtils
import java.io.File

class TrademarkViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * Starts false in init and is set true only at the end of loadEditInfo, so an observer can
     * wait for it before filling the edit form from these fields.
     */
    var dealDataSuccess: MutableLiveData<Boolean> = MutableLiveData()

    // 商标类型
    var trademarkTypeSelect: ArrayList<Int> = arrayListOf()
    /**
     * Holds the name of the last id matched in loadEditInfo, even when trademarkTypeSelect holds
     * several ids.
     */
    var trademarkTypeSelectString = ""
    var trademarkTypeArrayList: ArrayList<DataX> = arrayListOf()

    // 商标组合
    var trademarkComSelect = 0
    var trademarkComSelectString = ""

    // 字数
    var trademarkWordSelect = 0
    var trademarkWordSelectString = ""

    var trademarkShopSelect = 0
    var trademarkShopSelectString = ""

    // 国家/地区
    var trademarkAreaSelect = 0
    var trademarkAreaSelectString = ""

    // 热门标签
    var tags: MutableList<String> = mutableListOf()

    var zNumber = ""
    var styears = ""
    var edyears = ""
    var price = ""
    var moral = ""
    var used_scope = ""
    /**
     * Mixes SelectPhoto entries for existing picture URLs with one trailing AddPhoto entry, both
     * as MultiItemEntity.
     */
    var pictureList: MutableList<MultiItemEntity> = mutableListOf()

    var title = ""
    var contact = ""
    var phone = ""
    var remark = ""

    /**
     * Stays null until the proDetail call inside loadEditInfo returns.
     */
    var editBaseLicense : BaseLicense? = null

    init {
        dealDataSuccess.value = false
    }

    /**
     * The block's response becomes the value behind the returned LiveData, and a failed code only
     * adds a toast without stopping that value from being delivered.
     */
    fun getAllCategory(): LiveData<ResponseData<List<Category>>> = emit {
        reposApi.getAllCategory("sb").apply {
            isRequestSuccess(code).no { infoToast(msg) }
        }
    }

    /**
     * All files go into one request body, and the `!!` throws if RetrofitUtils returns null for
     * that list.
     */
    fun uploadLicensePhoto(imageFile: ArrayList<File>): LiveData<ResponseData<UploadUrl>> = emit {
        val requestImageBody = RetrofitUtils.toRequestBodyOfImage(imageFile)
        reposApi.uploadPhotos(requestImageBody!!).apply {
            isRequestSuccess(code).no { infoToast(msg) }
        }
    }

    /**
     * Runs in launch, so the fields change only after the network call returns. It appends to
     * trademarkTypeSelect, tags and pictureList without clearing them first, and categories whose
     * name matches no branch are skipped.
     */
    fun loadEditInfo(id : String, list: List<Category>) {
        launch {
            editBaseLicense = reposApi.proDetail(id, "3").data
            // 这里需要初始化所有详情参数
            for (i in list) {
                when (i.name) {
                    "商标分类" -> {
                        // category_id is turned into a string and split on commas. For "12,15",
                        // ids 12 and 15 are added when present in this category's data, and ids
                        // that are not found are skipped silently.
                        for (j in editBaseLicense?.category_id!!.toString().split(",")) {
                            val select = i.data.find { it.id.toString() == j }
                            select?.let {
                                trademarkTypeSelect.add(it.id)
                                trademarkTypeSelectString = it.name
                            }
                        }
                    }
                    "商标组合" -> {
                        // A null compose compares against null, so nothing matches and the
                        // selection keeps its earlier value; the same holds for characters and
                        // region below.
                        val select = i.data.find { it.id == editBaseLicense?.compose?.toInt() }
                        select?.let {
                            trademarkComSelect = it.id
                            trademarkComSelectString = it.name
                        }
                    }
                    "字数长度" -> {
                        val select = i.data.find { it.id == editBaseLicense?.characters?.toInt() }
                        select?.let {
                            trademarkWordSelect = it.id
                            trademarkWordSelectString = it.name
                        }
                    }
                    "国家/地区" -> {
                        val select = i.data.find { it.id == editBaseLicense?.region?.toInt() }
                        select?.let {
                            trademarkAreaSelect = it.id
                            trademarkAreaSelectString = it.name
                        }
                    }
                    "热门标签" -> {
                        // Tags are stored as comma-separated ids, but the list keeps the matching
                        // names, so "3,7" adds the names of ids 3 and 7.
                        for (tag in editBaseLicense?.tags!!.toString().split(",")) {
                            val select = i.data.find { it.id.toString() == tag }
                            select?.let {
                                this@TrademarkViewModel.tags.add(it.name)
                            }
                        }
                    }
                }
            }
            // Inserting each URL at index 0 reverses the order. Pictures ["a", "b"] give [b, a,
            // AddPhoto], and empty strings are dropped.
            editBaseLicense?.pictures?.let { pictures ->
                pictures.forEach {
                    if (it.isNotEmpty()) {
                        val photo = SelectPhoto()
                        photo.url = it
                        pictureList.add(0, photo)
                    }
                }
                // Added only when pictures is non-null, so the add slot always stays last.
                pictureList.add(AddPhoto())
            }

            // Missing values become empty strings, so the text fields are never null after
            // loading.
            zNumber = editBaseLicense?.znumber ?: ""
            styears = editBaseLicense?.styears ?: ""
            edyears = editBaseLicense?.edyears ?: ""
            contact = editBaseLicense?.contact ?: ""
            phone = editBaseLicense?.phone ?: ""
            title = editBaseLicense?.title ?: ""
            remark = editBaseLicense?.remark ?: ""
            price = editBaseLicense?.price ?: ""
            moral = editBaseLicense?.moral ?: ""
            used_scope = editBaseLicense?.used_scope ?: ""

            // 请求完成
            dealDataSuccess.value = true
        }
    }

    /**
     * Every value is sent as a string in the order ReposApi.releaseTrademark takes them, so
     * multi-value fields such as category_id and tags must already be joined by the caller.
     */
    fun releaseTrademark(
        title: String,
        znumber: String,
        styears: String,
        edyears: String,
        category_id: String,
        price: String,
        compose: String,
        characters: String,
        pictures: String,
        used_scope: String,
        region : String,
        moral: String,
        tags: String,
        contact: String,
        phone: String,
        remark: String
    ): LiveData<ResponseData<Any>> = emit {
        reposApi.releaseTrademark(
            title,
            znumber,
            styears,
            edyears,
            category_id,
            price,
            compose,
            characters,
            pictures,
            used_scope,
            region,
            moral,
            tags,
            contact,
            phone,
            remark
        ).apply {
            isRequestSuccess(code).no { infoToast(msg) }
        }
    }

    /**
     * Same fields as releaseTrademark plus the listing id, and a fixed "3" is passed as the second
     * argument, matching the one used by proDetail and deleteLicense.
     */
    fun editTrademark(
            id: String,
            title: String,
            znumber: String,
            styears: String,
            edyears: String,
            category_id: String,
            price: String,
            compose: String,
            characters: String,
            pictures: String,
            used_scope: String,
            region : String,
            moral: String,
            tags: String,
            contact: String,
            phone: String,
            remark: String
    ): LiveData<ResponseData<Any>> = emit {
        reposApi.editTrademark(
                id,
                "3",
                title,
                znumber,
                styears,
                edyears,
                category_id,
                price,
                compose,
                characters,
                pictures,
                used_scope,
                region,
                moral,
                tags,
                contact,
                phone,
                remark
        ).apply {
            isRequestSuccess(code).no { infoToast(msg) }
        }
    }

    /**
     * Unlike the other calls, a failed code here shows no toast, and the caller must check the
     * response itself.
     */
    fun deleteLicense(id: String): LiveData<ResponseData<Any>> = emit {
        reposApi.deleteLicense(id, "3")
    }
}
