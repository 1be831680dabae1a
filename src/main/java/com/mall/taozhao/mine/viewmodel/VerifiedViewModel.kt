/*
 * Holds the identity-verification form and submits it. checkData validates the mutable fields, and
 * verifiedIdentity reads those same fields instead of taking arguments, so the fields must be set
 * before either call. getAllCategory loads the categories for a parent id.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.ResponseData

class VerifiedViewModel(val reposApi: ReposApi) : BaseViewModel() {

    /**
     * A value of 0 means no document type is chosen, and checkData rejects it; verifiedIdentity
     * sends the value as a string, such as "1".
     */
    var identitySelect = 0
    var name = ""
    var idNumber = ""
    var phone = ""

    /**
     *  获取分类
     */
    fun getAllCategory(pid: String): LiveData<ResponseData<List<Category>>> {
        return emit({
            val category = reposApi.getAllCategory(pid)
            category.code.isRequestSuccess().no { category.msg.infoToast() }
            category
        }, false)
    }

    /**
     * 正式实名
     */
    fun verifiedIdentity(): LiveData<ResponseData<Any>> {
        return emit {
            val verify = reposApi.verifiedIdentity(name, idNumber, identitySelect.toString())
            // Unlike the other calls here, a failure shows its message through normalToast instead
            // of infoToast.
            verify.code.isRequestSuccess().no { verify.msg.normalToast() }
            verify
        }
    }

    /**
     * 检查输入框数据
     */
    fun checkData(): Boolean {
        // Checks stop at the first failing field, so only one toast appears, in this order: name,
        // phone, document type, then number.
        if (name.isEmpty()) {
            "请输入姓名".normalToast()
            return false
        }
        if (phone.isEmpty()) {
            "请输入手机号码".normalToast()
            return false
        }
        if (identitySelect == 0) {
            "请选择证件类型".normalToast()
            return false
        }
        if (idNumber.isEmpty()) {
            "请输入证件号码".normalToast()
            return false
        }
        return true
    }

}
