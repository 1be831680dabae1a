/*
 * Collects a company's details and submits them for a valuation. initData loads the "eszz"
 * category lists and uses them to build two bottom-list pickers and a row of checkboxes. Choosing
 * a picker item stores that item's id in the view model. Uploading a photo stores its URL and
 * fills the four text fields from the recognition result. Confirm validates the view model state
 * and the fields, then submits everything and opens the result route with the returned data.
 */
package com.mall.taozhao.home.activity

import android.widget.CheckBox

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.selectImages
import com.mall.taozhao.home.viewmodel.ValuationViewModel
import com.mall.taozhao.repos.bean.DataX
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_valuation.*
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File

@Route(path = "/license/valuationActivity")
class ValuationActivity : BaseVMActivity() {

    private val viewModel: ValuationViewModel by viewModel()
    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * Stays null until initData's category response includes the matching category, so tapping its
     * row before that does nothing because of the safe-call show().
     */
    var taxVersionDialog: BottomListPopupView? = null

    var taxTypeDialog: BottomListPopupView? = null


    override fun initTitle() {
        tv_bar_title.text = "公司估值"
        rl_back.clickWithTrigger { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_valuation
    }

    /**
     * Binds the four click handlers: the tax-type row, the invoice-version row, the photo upload
     * and the confirm button.
     */
    override fun initView() {
        //选择纳税类型
        cl_version.clickWithTrigger { taxTypeDialog?.show() }
        //选择发票版本
        cl_invoice.clickWithTrigger { taxVersionDialog?.show() }
        //上传爱照
        tv_upload.clickWithTrigger { selectImage() }
        //提交估值
        tv_confirm.clickWithTrigger { uploadData() }
    }

    /**
     * Submits nothing unless checkData passes; the two selections are the category item ids sent
     * as strings, and licenseTags is the comma string built by getLicenseTags.
     */
    private fun uploadData() {
        checkData().apply {
            if (this) {
                val taxTypeSelect = viewModel.taxTypeSelect
                val taxVersionSelect = viewModel.taxVersionSelect
                val licenseTags = getLicenseTags()
                val companyName = et_name.text.toString()
                val companyType = et_type.text.toString()
                val legalPerson = et_legalPerson.text.toString()
                val registeredCapital = et_registeredCapital.text.toString()
                viewModel.valuationLicense(
                    taxTypeSelect.toString(),
                    taxVersionSelect.toString(),
                    licenseTags,
                    viewModel.imageUrl,
                    companyName,
                    companyType,
                    legalPerson,
                    registeredCapital
                ).observe(this@ValuationActivity) {
                    // A failed code leaves the user on this screen with no message; a success
                    // passes the response data under BUNDLE_VALUATION to the result route.
                    if (it.code.isRequestSuccess()) {
                        ARouter.getInstance().build(
                            "/license/valuationResultActivity"
                        )
                            .withParcelable("BUNDLE_VALUATION", it.data).navigation()
                    }
                }
            }
        }

    }


    /**
     * Categories whose name matches none of the three branches are skipped, and a category sent
     * twice rebuilds its popup, or adds a second set of checkboxes.
     */
    override fun initData() {
        viewModel.getAllCategory("eszz").observe(this) {
            for (category in it.data) {
                when (category.name) {
                    "纳税类型" -> {
                        buildBottomTypePopup(category.data)
                    }
                    "发票版本" -> {
                        buildBottomVersionPopup(category.data)
                    }
                    "附带资质" -> {
                        addCheckBoxToFlowLayout(category.data)
                    }
                }
            }
        }
    }


    /**
     * Treats an id of 0 as "nothing chosen", because both selections are only set from a picker
     * item's id. Checks run in order and stop at the first failure, so only one toast shows at a
     * time.
     */
    private fun checkData(): Boolean {
        if (viewModel.taxTypeSelect == 0) {
            normalToast("请选择纳税类型")
            return false
        }
        if (viewModel.taxVersionSelect == 0) {
            normalToast("请选择发票版本")
            return false
        }
        if (viewModel.imageUrl.isEmpty()) {
            normalToast("请上传爱照")
            return false
        }
        // The text fields fail without any toast, so an empty field makes confirm do nothing
        // visible.
        if (et_name.text.toString().isEmpty()) return false
        if (et_type.text.toString().isEmpty()) return false
        if (et_legalPerson.text.toString().isEmpty()) return false
        if (et_registeredCapital.text.toString().isEmpty()) return false
        return true
    }

    /**
     * Requests a single image; only the first picked path is uploaded, and only a successful
     * upload reaches recognition.
     */
    private fun selectImage() {
        selectImages(this, 1) {
            if (it.isNotEmpty()) {
                val file = File(it.first().path)
                viewModel.uploadLicensePhoto(file).observe(this) {
                    if (it.code.isRequestSuccess()) {
                        // Takes the first URL from the upload response, displays it in iv_license,
                        // and then hands it to recognition.
                        val imageUrl = it.data.url.first()
                        ImageLoader.loadImage(this, imageUrl, iv_license)
                        identifyLicensePicture(imageUrl)
                    }
                }
            }
        }
    }

    fun identifyLicensePicture(url: String) {
        // The URL is stored before the recognition result arrives, so checkData's photo check
        // passes even if recognition never fills the fields.
        viewModel.imageUrl = url
        viewModel.identifyLicenseImage(url).observe(this@ValuationActivity) {
            et_name.setText(it.data.unitName)
            et_type.setText(it.data.type)
            et_legalPerson.setText(it.data.legalPerson)
            et_registeredCapital.setText(it.data.registeredCapital)
        }
    }


    /**
     * Each category item becomes one CheckBox tagged with its id, and getLicenseTags reads that
     * tag back later.
     */
    private fun addCheckBoxToFlowLayout(data: ArrayList<DataX>) {
        for (datum in data) {
            val checkBox = CheckBox(this)
            checkBox.scaleX = 0.8f
            checkBox.scaleY = 0.8f
            checkBox.text = datum.name
            checkBox.setTextColor(ContextCompat.getColor(this, R.color.colorCheckText))
            checkBox.textSize = 14f
            checkBox.tag = datum.id
            flowLayout.addView(checkBox)
        }
    }

    private fun buildBottomVersionPopup(data: ArrayList<DataX>) {
        // Menu positions match the list indices, so the position passed to the listener indexes
        // the same data list to get the id.
        val menuArray = Array(data.size) { data[it].name }
        taxVersionDialog = XPopup.Builder(this)
            .asBottomList(
                "请选择一项",
                menuArray,
                OnSelectListener { position, text ->
                    viewModel.taxVersionSelect = data[position].id
                    tv_tax_version.text = text
                })
    }

    private fun buildBottomTypePopup(data: ArrayList<DataX>) {
        // Same construction as the version popup, but it writes taxTypeSelect and tv_tax_type.
        val menuArray = Array(data.size) { data[it].name }
        taxTypeDialog = XPopup.Builder(this)
            .asBottomList(
                "请选择一项",
                menuArray,
                OnSelectListener { position, text ->
                    viewModel.taxTypeSelect = data[position].id
                    tv_tax_type.text = text
                })
    }

    /**
     * Walks every flowLayout child as a CheckBox and appends each checked id with a trailing
     * comma. For example, ids 3 and 7 checked give "3,7,", and no boxes checked give an empty
     * string.
     */
    private fun getLicenseTags(): String {
        var result = ""
        flowLayout.children.forEach {
            val checkBox = it as CheckBox
            val id = checkBox.tag as Int
            if (checkBox.isChecked) {
                result += "$id,"
            }
        }
        return result
    }
}
