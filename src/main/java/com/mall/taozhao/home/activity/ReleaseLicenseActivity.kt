/*
 * A screen that lets a user publish a new company listing or edit an existing one, and it picks
 * the mode by whether the intent carries a "BUNDLE_ID" extra. initData fetches option groups from
 * ReleaseLicenseViewModel and builds bottom-list popups and a checkbox flow from them. In edit
 * mode it then asks the view model to load the stored listing, whose dealDataSuccess signal fills
 * the form. In release mode the single button first picks a photo, uploads it and runs recognition
 * to fill the fields, then becomes the publish button. Chosen option ids are kept in view model
 * fields, which uploadLicense reads back when it sends the request.
 */
package com.mall.taozhao.home.activity

import android.app.DatePickerDialog
import android.os.Build
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.style.cityjd.JDCityConfig
import com.lljjcoder.style.cityjd.JDCityPicker
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.BottomListPopupView
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.DeleteLicenseEvent
import com.mall.taozhao.event.ReloadLicenseEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.selectImages
import com.mall.taozhao.home.viewmodel.ReleaseLicenseViewModel
import com.mall.taozhao.repos.bean.DataX
import com.mall.taozhao.repos.bean.IdentifyLicense
import com.mall.taozhao.utils.AllCapTransformationMethod
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import com.nex3z.flowlayout.FlowLayout
import java.io.File
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReleaseLicenseActivity : BaseVMActivity() {

    private val releaseViewModel by viewModel<ReleaseLicenseViewModel>()

    /**
     * An empty value means release mode. It is set in initView and read by the mode switch, the
     * observable below, the category callback and the edit and delete requests.
     */
    private var licenseId: String = ""

    override fun getViewModel(): BaseViewModel = releaseViewModel

    override fun getLayoutId() = R.layout.activity_release_license


    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "发布公司"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
    }

    /**
     * Each popup stays null until category data arrives in initData, so tapping its row before
     * then calls show on null and does nothing.
     */
    private var taxTypeDialog: BottomListPopupView? = null

    private var taxVersionDialog: BottomListPopupView? = null

    private var addressNatureDialog: BottomListPopupView? = null

    private var typeEnterpriseDialog: BottomListPopupView? = null

    private var categoryDialog: BottomListPopupView? = null

    private var cityPicker: JDCityPicker? = null

    /**
     * Set to true once identifyLicense has read a photo. In release mode this relabels the upload
     * button and makes its next tap publish instead of picking an image. The old/new check skips
     * rewriting the label when the same value is set again, and edit mode leaves the label alone.
     */
    private var isIdentifyLicenseSuccess: Boolean by Delegates.observable(false) { _, old, new ->
        if (new != old) {
            if (licenseId.isEmpty()) {
                val text = if (new) "发布" else "上传公司照片"
                findViewById<TextView>(R.id.tv_upload).text = text
            }
        }
    }

    override fun initView() {
        findViewById<ConstraintLayout>(R.id.cl_version).clickWithTrigger {
            taxTypeDialog?.show()
        }

        findViewById<ConstraintLayout>(R.id.cl_invoice).clickWithTrigger {
            taxVersionDialog?.show()
        }


        findViewById<ConstraintLayout>(R.id.cl_address_nature).clickWithTrigger {
            addressNatureDialog?.show()
        }

        findViewById<ConstraintLayout>(R.id.cl_category).clickWithTrigger {
            categoryDialog?.show()
        }

        findViewById<ConstraintLayout>(R.id.cl_address).clickWithTrigger {
            cityPicker?.showCityPicker()
        }

        // This must be read before initLayoutWithIsEdit, because that call chooses which button
        // stub to inflate from it.
        licenseId = intent?.extras?.getString("BUNDLE_ID") ?: ""

        initLayoutWithIsEdit(
            {
                // Edit mode shows edit and delete buttons. Edit sends uploadLicense(true), which
                // needs no new photo because it reuses the view model's imageUrl.
                findViewById<ViewStub>(R.id.vs_edit).inflate()
                findViewById<TextView>(R.id.tv_edit).clickWithTrigger {
                    uploadLicense(true)
                }

                findViewById<TextView>(R.id.tv_delete).clickWithTrigger {
                    deleteLicense()
                }
            },
            {
                // Release mode shows one button whose action depends on isIdentifyLicenseSuccess:
                // it picks an image until recognition succeeds, then it publishes.
                findViewById<ViewStub>(R.id.vs_upload).inflate()
                findViewById<TextView>(R.id.tv_upload).clickWithTrigger {
                    when {
                        isIdentifyLicenseSuccess -> {
                            uploadLicense(false)
                        }
                        else -> {
                            selectImage()
                        }

                    }
                }
            }
        )
        initCityPicker()
    }

    /**
     * Runs edit when licenseId is non-empty, otherwise release. Exactly one of the two lambdas
     * runs.
     */
    private fun initLayoutWithIsEdit(edit: () -> Unit, release: () -> Unit) {
        if (licenseId.isNotEmpty()) {
            edit.invoke()
        } else {
            release.invoke()
        }
    }

    override fun initData() {
        // Each group in the response is matched by its name to a popup builder or to the checkbox
        // flow. Groups with any other name are ignored.
        releaseViewModel.getAllCategory("eszz").observe(this) { category ->
            category.data.forEach {
                when (it.name) {
                    "地址性质" -> {
                        buildBottomAddressNaturePopup(it.data)
                    }
                    "纳税类型" -> {
                        buildBottomTypePopup(it.data)
                    }
                    "发票版本" -> {
                        buildBottomVersionPopup(it.data)
                    }

                    "行业" -> {
                        buildBottomCategoryPopup(it.data)
                    }
                    "企业类型" -> {
                        buildBottomTypeEnterprisePopup(it.data)
                    }

                    "附带资质" -> {
                        addCheckBoxToFlowLayout(it.data)
                    }
                }
            }

            // The stored listing is requested only after the popups and checkboxes exist, so the
            // dealDataSuccess handler below can tick checkboxes that are already in the flow
            // layout. The category list is passed along with the id.
            if (licenseId.isNotEmpty()) {
                releaseViewModel.loadEditInfo(licenseId, category.data)
            }
        }

        releaseViewModel.dealDataSuccess.observe(this) {
            if (it) {
                findViewById<TextView>(R.id.tv_tax_type).text =
                    releaseViewModel.taxTypeSelectString
                findViewById<TextView>(R.id.tv_tax_version).text =
                    releaseViewModel.taxVersionSelectString

                // Each flow child is cast to CheckBox. Boxes whose label appears in tags are
                // checked, and nothing is ever unchecked here.
                findViewById<FlowLayout>(R.id.flowLayout).children.forEach { view ->
                    val checkBox = view as CheckBox
                    if (releaseViewModel.tags.contains(checkBox.text)) {
                        checkBox.isChecked = true
                    }
                }

                findViewById<TextView>(R.id.tv_address_select).text =
                    releaseViewModel.addressSelect

                // The safe call skips inflation when the stub is no longer found, as happens after
                // an earlier inflate.
                findViewById<ViewStub>(R.id.vs_license)?.inflate()

                // Only the first picture is shown. A null or empty picture list leaves the image
                // view as it is.
                releaseViewModel.editBaseLicense?.pictures?.takeIf {
                    it.isNotEmpty()
                }?.apply {
                    ImageLoader.loadImage(
                        this@ReleaseLicenseActivity,
                        this.first(),
                        findViewById<ImageView>(R.id.iv_license)
                    )
                }


                findViewById<EditText>(R.id.et_name).setText(
                    releaseViewModel.editBaseLicense?.company_name
                )

                findViewById<TextView>(R.id.et_type).text =
                    releaseViewModel.editBaseLicense?.company_nature

                findViewById<EditText>(R.id.et_price).setText(
                    releaseViewModel.editBaseLicense?.price
                )

                findViewById<EditText>(R.id.et_legalPerson).setText(
                    releaseViewModel.editBaseLicense?.legal_person
                )
                findViewById<EditText>(R.id.et_registeredCapital).setText(
                    releaseViewModel.editBaseLicense?.capital
                )
                findViewById<EditText>(R.id.et_socialCreditCode).setText(
                    releaseViewModel.editBaseLicense?.uscc
                )
                findViewById<EditText>(R.id.et_address).setText(
                    releaseViewModel.editBaseLicense?.address
                )
                findViewById<TextView>(R.id.tv_dateOfEstablishment).text =
                    releaseViewModel.editBaseLicense?.creation_date

                findViewById<TextView>(R.id.tv_address_nature_select).text =
                    releaseViewModel.addressNatureSelectString

                findViewById<TextView>(R.id.tv_category_select).text =
                    releaseViewModel.categorySelectString


                findViewById<TextView>(R.id.tv_expirationDate).text =
                    releaseViewModel.editBaseLicense?.deadline

                findViewById<EditText>(R.id.et_businessScope).setText(
                    releaseViewModel.editBaseLicense?.business_scope
                )

                findViewById<EditText>(R.id.et_remark).setText(
                    releaseViewModel.editBaseLicense?.remark
                )

                findViewById<EditText>(R.id.et_sell_point).setText(
                    releaseViewModel.editBaseLicense?.sell_point
                )


                // The license-section fields become clickable only once that section is shown,
                // which happens here or after photo recognition.
                initLicenseClick()
            }
        }
    }

    /**
     * Option ids come from the view model, and free text comes straight from the views.
     */
    private fun uploadLicense(isEdit: Boolean) {
        if (checkData()) {
            val taxType = releaseViewModel.taxTypeSelect
            val taxVersion = releaseViewModel.taxVersionSelect
            val addressSelect = releaseViewModel.addressSelect
            val addressNatureSelect = releaseViewModel.addressNatureSelect
            val categorySelect = releaseViewModel.categorySelect
            val price = findViewById<EditText>(R.id.et_price).text.toString()
            val sellPoint = findViewById<EditText>(R.id.et_sell_point).text.toString()
            val remark = findViewById<EditText>(R.id.et_remark).text.toString()
            val tag = getLicenseTags()
            val name = findViewById<EditText>(R.id.et_name).text.toString()
            val type = findViewById<TextView>(R.id.et_type).text.toString()
            val legalPerson = findViewById<EditText>(R.id.et_legalPerson).text.toString()
            val registeredCapital =
                findViewById<EditText>(R.id.et_registeredCapital).text.toString()
            val socialCreditCode =
                findViewById<EditText>(R.id.et_socialCreditCode).text.toString()
            val address = findViewById<EditText>(R.id.et_address).text.toString()
            // Converts the picker's format back to dashes. For example, "2020年3月5日" becomes
            // "2020-3-5" because each marker is replaced once, without zero padding. Text without
            // the markers passes through unchanged.
            val dateOfEstablishment =
                findViewById<TextView>(R.id.tv_dateOfEstablishment).text.toString()
                    .replaceFirst("年", "-")
                    .replaceFirst("月", "-")
                    .replaceFirst("日", "")

            val expirationDate =
                findViewById<TextView>(R.id.tv_expirationDate).text.toString()
                    .replaceFirst("年", "-")
                    .replaceFirst("月", "-")
                    .replaceFirst("日", "")

            val businessScope =
                findViewById<EditText>(R.id.et_businessScope).text.toString()
            // Both branches send the same fields. Edit also sends the id and posts
            // ReloadLicenseEvent before finishing. Any code other than 1 shows the server message
            // and keeps the screen open.
            when {
                isEdit -> {
                    releaseViewModel.editLicense(
                        id = licenseId,
                        tax_type = taxType.toString(),
                        invoice = taxVersion.toString(),
                        address_nature = addressNatureSelect.toString(),
                        category_id = categorySelect.toString(),
                        price = price,
                        attached = tag,
                        pictures = releaseViewModel.imageUrl,
                        company_name = name,
                        company_nature = type,
                        legal_person = legalPerson,
                        capital = registeredCapital,
                        uscc = socialCreditCode,
                        address = address,
                        creation_date = dateOfEstablishment,
                        deadline = expirationDate,
                        business_scope = businessScope,
                        remark = remark,
                        sellPoint = sellPoint,
                        address_detail = addressSelect
                    ).observe(this) {
                        if (it.code == 1) {
                            ReloadLicenseEvent().also { eventLicense ->
                                EventBus.getDefault().post(eventLicense)
                            }
                            normalToast("修改成功")
                            finish()
                        } else {
                            normalToast(it.msg)
                        }
                    }
                }
                else -> {
                    releaseViewModel.releaseLicense(
                        tax_type = taxType.toString(),
                        invoice = taxVersion.toString(),
                        address_nature = addressNatureSelect.toString(),
                        category_id = categorySelect.toString(),
                        price = price,
                        attached = tag,
                        pictures = releaseViewModel.imageUrl,
                        company_name = name,
                        company_nature = type,
                        legal_person = legalPerson,
                        capital = registeredCapital,
                        uscc = socialCreditCode,
                        address = address,
                        creation_date = dateOfEstablishment,
                        deadline = expirationDate,
                        business_scope = businessScope,
                        remark = remark,
                        sellPoint = sellPoint,
                        address_detail = addressSelect
                    ).observe(this) {
                        if (it.code == 1) {
                            normalToast("发布成功")
                            finish()
                        } else {
                            normalToast(it.msg)
                        }
                    }
                }
            }
        } else {
            normalToast("请填写完整再进行发布")
        }
    }

    /**
     * On a successful delete it posts DeleteLicenseEvent, toasts and finishes. Otherwise nothing
     * happens in this handler.
     */
    private fun deleteLicense() {
        releaseViewModel.deleteLicense(
            licenseId
        ).observe(this) {
            if (isRequestSuccess(it.code)) {
                DeleteLicenseEvent().also { eventLicense ->
                    EventBus.getDefault().post(eventLicense)
                }
                normalToast("删除成功")
                finish()
            }
        }
    }

    /**
     * Only price, company name, type and legal person are required, and any other field may be
     * empty. Whitespace-only input counts as filled.
     */
    private fun checkData(): Boolean {
        if (findViewById<EditText>(R.id.et_price).text.toString().isEmpty()) {
            return false
        }
        if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
            return false
        }

        if (findViewById<TextView>(R.id.et_type).text.toString().isEmpty()) {
            return false
        }

        if (findViewById<EditText>(R.id.et_legalPerson).text.toString().isEmpty()) {
            return false
        }

        return true
    }

    /**
     * Asks for one image. The loop keeps the last path it sees. If nothing was picked or the file
     * is missing, no upload happens. After upload, the first returned url becomes imageUrl and is
     * sent for recognition.
     */
    private fun selectImage() {
        selectImages(this, 1) {
            var filePath: File? = null
            it.forEach { image ->
                filePath = File(image.path)
            }
            if (filePath?.exists() == true) {
                releaseViewModel.uploadLicensePhoto(filePath!!).observe(this) { licensePhoto ->
                    licensePhoto.data.url.first().also { url ->
                        releaseViewModel.imageUrl = url
                        identifyLicense(url)
                    }
                }
            }
        }
    }

    /**
     * The response data is cast to IdentifyLicense, and each recognised field overwrites whatever
     * the form held. The flag is set first, so the release button turns into the publish button.
     */
    private fun identifyLicense(url: String) {
        releaseViewModel.identifyLicenseImage(
            url
        ).observe(this) { identifyLicense ->
            (identifyLicense.data as IdentifyLicense).apply {
                isIdentifyLicenseSuccess = true
                findViewById<ViewStub>(R.id.vs_license)?.inflate()
                ImageLoader.loadImage(
                    this@ReleaseLicenseActivity,
                    url,
                    findViewById<ImageView>(R.id.iv_license)
                )
                findViewById<EditText>(R.id.et_name).setText(this.unitName)
                findViewById<TextView>(R.id.et_type).text = this.type
                findViewById<EditText>(R.id.et_legalPerson).setText(
                    this.legalPerson
                )
                findViewById<EditText>(R.id.et_registeredCapital).setText(
                    this.registeredCapital
                )
                findViewById<EditText>(R.id.et_socialCreditCode).setText(
                    this.socialCreditCode
                )
                findViewById<EditText>(R.id.et_address).setText(
                    this.address
                )
                findViewById<TextView>(R.id.tv_dateOfEstablishment).text =
                    this.dateOfEstablishment

                findViewById<TextView>(R.id.tv_expirationDate).text =
                    this.expirationDate

                findViewById<EditText>(R.id.et_businessScope).setText(
                    this.businessScope
                )

                // A TransformationMethod changes only what is displayed, so the credit code is
                // shown in capitals while the text that uploadLicense reads keeps its original
                // case.
                findViewById<EditText>(R.id.et_socialCreditCode).apply {
                    transformationMethod = AllCapTransformationMethod()
                }

                initLicenseClick()
            }
        }
    }

    /**
     * The date pickers open only on API 24 and above, where DatePickerDialog has a context-only
     * constructor. On older versions the tap does nothing.
     */
    private fun initLicenseClick() {
        findViewById<TextView>(R.id.et_type).clickWithTrigger {
            typeEnterpriseDialog?.show()
        }
        findViewById<TextView>(R.id.tv_dateOfEstablishment).clickWithTrigger {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    DatePickerDialog(
                        this
                    ).apply {
                        // The month is zero-based, so picking March gives month 2, which is shown
                        // as "3月". This matches the format that uploadLicense turns back into
                        // dashes.
                        setOnDateSetListener { _, year, month, day ->
                            findViewById<TextView>(R.id.tv_dateOfEstablishment).text =
                                "${year}年${month + 1}月${day}日"
                        }
                    }.show()
                }
            }
        }

        findViewById<TextView>(R.id.tv_expirationDate).clickWithTrigger {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    DatePickerDialog(
                        this
                    ).apply {
                        setOnDateSetListener { _, year, month, day ->
                            findViewById<TextView>(R.id.tv_expirationDate).text =
                                "${year}年${month + 1}月${day}日"
                        }
                    }.show()
                }
            }
        }

        // Re-uploading repeats the whole pick, upload and recognise path, so recognition refills
        // and overwrites the fields.
        findViewById<TextView>(R.id.tv_reUpload).clickWithTrigger {
            selectImage()
        }
    }


    /**
     * The picker shows province, city and district levels. A selection is stored in the view
     * model's addressSelect, which uploadLicense sends as address_detail.
     */
    private fun initCityPicker() {
        val cityConfig = JDCityConfig.Builder().build()
        cityConfig.showType = JDCityConfig.ShowType.PRO_CITY_DIS
        cityPicker = JDCityPicker().apply {
            init(this@ReleaseLicenseActivity)
            setConfig(cityConfig)
            setOnCityItemClickListener(object : OnCityItemClickListener() {
                override fun onSelected(
                    province: ProvinceBean?,
                    city: CityBean?,
                    district: DistrictBean?
                ) {
                    // The names are joined with slashes, for example "A/B/C". A null bean puts the
                    // text "null" into its slot through the string template.
                    releaseViewModel.addressSelect = "${province?.name}/${city?.name}/${district?.name}"
                    findViewById<TextView>(R.id.tv_address_select).text =
                        releaseViewModel.addressSelect
                }
            })
        }
    }

    /**
     * Each checkbox keeps its option id in tag, and getLicenseTags later casts that tag to Int.
     * The boxes are scaled to 0.8 and use a 14sp label.
     */
    private fun addCheckBoxToFlowLayout(items: ArrayList<DataX>) {
        items.forEach {
            val checkBox = CheckBox(this).apply {
                scaleX = 0.8f
                scaleY = 0.8f
                text = it.name
                setTextColor(ContextCompat.getColor(this@ReleaseLicenseActivity, R.color.colorCheckText))
                textSize = 14f
                tag = it.id
            }
            findViewById<FlowLayout>(R.id.flowLayout).addView(checkBox)
        }
    }

    /**
     * The popup's position indexes straight into items, because strArray was built from items in
     * the same order. The id is stored and the name is displayed.
     */
    private fun buildBottomVersionPopup(items: ArrayList<DataX>) {
        val strArray = items.map {
            it.name
        }.toTypedArray()
        taxVersionDialog = XPopup.Builder(this@ReleaseLicenseActivity)
            .asBottomList("请选择一项", strArray) { position, text ->
                releaseViewModel.taxVersionSelect = items[position].id
                findViewById<TextView>(R.id.tv_tax_version).text = text
            }
    }

    /**
     * Unlike the other popups, this one stores no id. The chosen name goes only into et_type, and
     * uploadLicense sends it as company_nature.
     */
    private fun buildBottomTypeEnterprisePopup(items: ArrayList<DataX>) {
        val strArray = items.map {
            it.name
        }.toTypedArray()
        typeEnterpriseDialog = XPopup.Builder(this@ReleaseLicenseActivity)
            .asBottomList("请选择一项", strArray) { _, text ->
                findViewById<TextView>(R.id.et_type).text = text
            }
    }

    private fun buildBottomTypePopup(items: ArrayList<DataX>) {
        val strArray = items.map {
            it.name
        }.toTypedArray()
        taxTypeDialog = XPopup.Builder(this@ReleaseLicenseActivity)
            .asBottomList("请选择一项", strArray) { position, text ->
                releaseViewModel.taxTypeSelect = items[position].id
                findViewById<TextView>(R.id.tv_tax_type).text = text
            }
    }

    private fun buildBottomAddressNaturePopup(items: ArrayList<DataX>) {
        val strArray = items.map {
            it.name
        }.toTypedArray()
        addressNatureDialog = XPopup.Builder(this@ReleaseLicenseActivity)
            .asBottomList("请选择一项", strArray) { position, text ->
                releaseViewModel.addressNatureSelect = items[position].id
                findViewById<TextView>(R.id.tv_address_nature_select).text = text
            }
    }

    private fun buildBottomCategoryPopup(items: ArrayList<DataX>) {
        val strArray = items.map {
            it.name
        }.toTypedArray()
        categoryDialog = XPopup.Builder(this@ReleaseLicenseActivity)
            .asBottomList("请选择一项", strArray) { position, text ->
                releaseViewModel.categorySelect = items[position].id
                findViewById<TextView>(R.id.tv_category_select).text = text
            }
    }

    /**
     * Collects the ids of checked boxes, each followed by a comma. For example, ids 3 and 7
     * checked gives "3,7,", and none checked gives "".
     */
    private fun getLicenseTags(): String {
        var tag = ""
        findViewById<FlowLayout>(R.id.flowLayout).children.forEach { view ->
            val checkBox = view as CheckBox
            val id = checkBox.tag as Int
            if (checkBox.isChecked) {
                tag += "$id,"
            }
        }
        return tag
    }
}
