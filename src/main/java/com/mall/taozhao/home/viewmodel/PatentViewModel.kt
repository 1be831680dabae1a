/*
 * Backs a patent qualification form by holding its text fields, the chosen category ids and names,
 * and the qualification pictures. It also sends the create, edit, delete and upload requests
 * through ReposApi. The category list from getAllCategory is passed into loadEditInfo, which
 * fetches one record, matches its stored ids against those categories, fills the fields and
 * pictures, and then sets dealDataSuccess to true. checkData has to succeed before edit or
 * release, because those two send the stored properties rather than parameters. Network work runs
 * inside emit, whose block value becomes the returned LiveData, or inside launch.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.yes
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.AddPhoto
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.utils.RetrofitUtils
import java.io.File

class PatentViewModel(val reposApi: ReposApi) : BaseViewModel() {

    //回显数据
    var editBaseLicense: BaseLicense? = null

    //数据是否处理成功
    var dealDataSuccess: MutableLiveData<Boolean> = MutableLiveData()

    //标题
    var title = ""

    //价格
    var price = ""

    //拍照
    var photos = ""

    //联系人
    var contact = ""

    //联系方式
    var phone = ""

    //专利号
    var zNumber = ""

    //注册时间
    var regTime = ""

    //到期时间
    var expiredTime = ""

    //详细地址
    var addressSelect: String = ""

    //选中的年限的id
    var patentYearsSelect: Int = 0

    //选中的年限
    var patentYearsSelectString = ""

    //选中的专利状态 的id
    var patentStatusSelect: Int = 0

    //选中的专利状态的名字
    var patentStatusSelectString = ""

    //选中的专利类型 的id
    var patentTypeSelect: Int = 0

    //选中的专利类型 的名字
    var patentTypeSelectString = ""

    //选中的行业分类的id
    var patentClassificationSelect = 0

    //选中的行业分类的名字
    var patentClassificationSelectString = ""

    //备注 描述
    var remark = ""

    //资质照片
    var pictureList: MutableList<MultiItemEntity> = mutableListOf()

    /**
     * Starts at false so observers can wait until loadEditInfo has filled every field and flips it
     * to true.
     */
    init {
        dealDataSuccess.value = false
    }

    /***
     * 获取所有分类
     */
    fun getAllCategory() = emit {
        val result = reposApi.getAllCategory("zl")
        // A failure message is only toasted; the result is still returned, so the caller always
        // gets the response.
        result.code.isRequestSuccess().no {
            result.msg.infoToast()
        }
        result
    }

    /**
     * 上传资质图片
     * @param imageFile 图片文件
     */
    fun uploadLicensePhoto(imageFile: ArrayList<File>) = emit {
        // All files go into one multipart request, so the server receives the whole batch
        // together.
        val uploadImagesParts = RetrofitUtils.toRequestBodyOfImage(imageFile)
        val result = reposApi.uploadPhotos(uploadImagesParts!!)
        result.code.isRequestSuccess().no {
            result.msg.infoToast()
        }
        result
    }

    /**
     * 加载待编辑资质的回显数据
     * @param id 资质Id
     * @param list 所有分类
     */
    fun loadEditInfo(id: String, list: List<Category>) {
        launch {
            //获取资质详情
            val result = reposApi.proDetail(id, "2")
            editBaseLicense = result.data
            // Categories are matched by their Chinese name, and names outside these four branches
            // are skipped. When no entry matches, the selection keeps its previous value, which is
            // 0 and "" on a fresh ViewModel.
            for (category in list) {
                when (category.name) {
                    "年限" -> {
                        // The stored value is converted to Int before comparing. For example,
                        // years converting to 3 selects the entry whose id is 3, copying both its
                        // id and its name.
                        category.data.find { it.id == editBaseLicense?.years?.toInt() }?.let {
                            patentYearsSelect = it.id
                            patentYearsSelectString = it.name
                        }
                    }
                    "专利状态" -> {
                        category.data.find { it.id == editBaseLicense?.rights_status?.toInt() }
                            ?.let {
                                patentStatusSelect = it.id
                                patentStatusSelectString = it.name
                            }
                    }
                    "专利类型" -> {
                        // category_id is cast to Double and then truncated to Int for the id
                        // comparison, so a value of 5.0 matches id 5.
                        val categoryId = editBaseLicense?.category_id as Double
                        category.data.find { it.id == categoryId.toInt() }
                            ?.let {
                                patentTypeSelect = it.id
                                patentTypeSelectString = it.name
                            }
                    }
                    "行业分类" -> {
                        category.data.find { it.id == editBaseLicense?.industry_id?.toInt() }
                            ?.let {
                                patentClassificationSelect = it.id
                                patentClassificationSelectString = it.name
                            }
                    }
                }
            }
            editBaseLicense?.pictures?.let {
                for (url in it) {
                    //判断服务器返回的图片资源路径是否为空
                    url.isNotEmpty().yes {
                        val selectPhoto = SelectPhoto()
                        selectPhoto.url = url
                        //将非空照片添加到数据集头部
                        pictureList.add(0, selectPhoto)
                    }
                }
                //末尾添加一个添加图片按钮
                pictureList.add(AddPhoto())

            }
            // Any null field on the record becomes an empty string, so the form never receives
            // null.
            addressSelect = editBaseLicense?.address_detail ?: ""
            contact = editBaseLicense?.contact ?: ""
            phone = editBaseLicense?.phone ?: ""
            title = editBaseLicense?.title ?: ""
            remark = editBaseLicense?.remark ?: ""
            regTime = editBaseLicense?.styears ?: ""
            expiredTime = editBaseLicense?.edyears ?: ""
            zNumber = editBaseLicense?.znumber ?: ""
            price = editBaseLicense?.price ?: ""
            // This is set last so an observer reacting to true sees every field already assigned.
            dealDataSuccess.value = true
        }
    }

    fun checkData(
        title: String,
        zNumber: String,
        regTime: String,
        expiredTime: String,
        price: String,
        photos: String,
        contact: String,
        phone: String,
        remark: String
    ): Boolean {
        // Only title and price are required, and title is checked first. The first failure toasts
        // and returns false before any property is overwritten.
        if (title.isEmpty()) {
            "请输入标题".normalToast()
            return false
        }
        if (price.isEmpty()) {
            "请输入价格".normalToast()
            return false
        }
        // Stored only after validation passes; edit and release read these properties.
        this.title = title
        this.price = price
        this.photos = photos
        this.contact = contact
        this.phone = phone
        this.zNumber = zNumber
        this.regTime = regTime
        this.expiredTime = expiredTime
        this.remark = remark
        return true
    }

    /***
     * 编辑专利资质
     * @param id 专利id
     */
    fun edit(id: String): LiveData<ResponseData<Any>> {
        var regTimeFormat = regTime
        var expiredTimeFormat = expiredTime
        // This turns a "Y年M月D日" string into "Y-M-D". Only the first occurrence of each character
        // is replaced, and a string without these characters passes through unchanged.
        regTimeFormat = regTimeFormat.replaceFirst("年", "-").replaceFirst("月", "-")
            .replaceFirst("日", "")
        expiredTimeFormat = expiredTimeFormat.replaceFirst("年", "-").replaceFirst("月", "-")
            .replaceFirst("日", "")
        // The date conversion happens before emit, so the request uses the values present at call
        // time.
        return emit {
            val result = reposApi.editPatent(
                id,
                "2",
                title,
                zNumber,
                regTimeFormat,
                expiredTimeFormat,
                patentTypeSelect.toString(),
                patentClassificationSelect.toString(),
                patentStatusSelect.toString(),
                patentYearsSelect.toString(),
                photos,
                price,
                contact,
                phone,
                remark,
                addressSelect
            )
            result.code.isRequestSuccess().no {
                result.msg.infoToast()
            }
            result
        }
    }

    /***
     * 添加专利资质
     */
    fun release() = emit {
        // Unlike edit, this sends regTime and expiredTime exactly as stored, without the 年/月/日
        // conversion.
        val result = reposApi.releasePatent(
            title,
            zNumber,
            regTime,
            expiredTime,
            patentTypeSelect.toString(),
            patentClassificationSelect.toString(),
            patentStatusSelect.toString(),
            patentYearsSelect.toString(),
            photos,
            price,
            contact,
            phone,
            remark,
            addressSelect
        )
        result.code.isRequestSuccess().no {
            result.msg.infoToast()
        }
        result
    }

    /***
     * 删除专利
     * @param id 删除的专利id
     */
    fun deleteLicense(id: String) = emit {
        // The response is returned as-is, with no toast on failure, unlike the other requests.
        reposApi.deleteLicense(id, "2")
    }
}
