/*
 * Screen for publishing a new address-lease listing or editing an existing one, chosen by whether
 * the intent carries a "BUNDLE_ID". initView wires the clicks, builds the photo grid and city
 * picker, and inflates either the edit or the upload button stub. initData fetches the "dzzl"
 * categories, builds the property-nature popup and the use checkboxes, then in edit mode asks the
 * view model to load the listing. Once dealDataSuccess turns true, the form is filled in.
 * Submission reads the form and the view model's addressSelect and leaseNatureSelect, checks them
 * with checkData, and sends them through editLease or releaseLease.
 */
package com.mall.taozhao.home.activity

import android.view.View
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.style.cityjd.JDCityConfig
import com.lljjcoder.style.cityjd.JDCityPicker
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.BottomListPopupView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.PhotoAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.DeleteLicenseEvent
import com.mall.taozhao.event.ReloadLicenseEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.home.viewmodel.ReleaseAddressViewModel
import com.mall.taozhao.repos.bean.AddPhoto
import com.mall.taozhao.repos.bean.DataX
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.utils.WXImgPickerPresenter
import com.mall.taozhao.utils.clickWithTrigger
import com.nex3z.flowlayout.FlowLayout
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReleaseAddressActivity : BaseVMActivity() {

    /**
     * Empty means a new listing; any other value is the id being edited and switches the screen
     * into edit mode.
     */
    private var licenseId: String = ""

    private val releaseViewModel: ReleaseAddressViewModel by viewModel()
    /**
     * Stays null until the category request returns, so tapping the nature row before then shows
     * nothing.
     */
    private var leaseNatureDialog: BottomListPopupView? = null
    private var cityPicker: JDCityPicker? = null

    /**
     * Always holds the AddPhoto entry, which starts alone in the list, plus one SelectPhoto per
     * uploaded URL inserted in front of it.
     */
    private var photoAdapter: PhotoAdapter? = null

    override fun getViewModel(): BaseViewModel {
        return releaseViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release_address
    }

    /**
     *该activity是发布页面复用，有编辑发布和发布两种情况
     * */

    override fun initView() {
        findViewById<TextView>(R.id.tv_bar_title).text = "发布地址租赁"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
        //租赁性质
        findViewById<ConstraintLayout>(R.id.cl_lease_nature).clickWithTrigger {
            hideSoftKeyboard(this)
            leaseNatureDialog?.show()
        }
        //区域选择
        findViewById<ConstraintLayout>(R.id.cl_lease_area).clickWithTrigger {
            hideSoftKeyboard(this)
            cityPicker?.showCityPicker()
        }
        // This must run before initLayoutWithIsEdit, which picks the layout from licenseId, and
        // before initData reads it.
        licenseId = intent?.extras?.getString("BUNDLE_ID") ?: ""
        setupPhotoView()
        setupCityPicker()

        // Exactly one of the two ViewStubs is inflated, so only the buttons of the chosen mode
        // exist in the view tree.
        initLayoutWithIsEdit({
            //编辑时的修改提交
            findViewById<ViewStub>(R.id.vs_edit).inflate()
            findViewById<TextView>(R.id.tv_edit).clickWithTrigger { releaseAddress(true) }
            findViewById<TextView>(R.id.tv_delete).clickWithTrigger { deleteLicense() }
        }, {
            //发布提交操作
            findViewById<ViewStub>(R.id.vs_upload).inflate()
            findViewById<TextView>(R.id.tv_upload).text = "上传"
            findViewById<TextView>(R.id.tv_hint).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_upload).clickWithTrigger { releaseAddress(false) }
        })
    }

    /**
     * Edit mode is chosen only by a non-empty licenseId.
     */
    private inline fun initLayoutWithIsEdit(crossinline edit: () -> Unit, crossinline release: () -> Unit) {
        if (licenseId.isNotEmpty()) {
            edit()
        } else {
            release()
        }
    }

    /**
     * The DeleteLicenseEvent is posted before finish so that other screens listening on EventBus
     * can drop the deleted listing; a failed response leaves the screen open with no message.
     */
    private fun deleteLicense() {
        return releaseViewModel.deleteLicense(licenseId).observe(this) {
            if (isRequestSuccess(it.code)) {
                EventBus.getDefault().post(DeleteLicenseEvent())
                normalToast("删除成功")
                finish()
            }
        }
    }

    private fun releaseAddress(isEdit: Boolean) {
        // Launched on the main thread because getLeasePicture suspends, and the EditText reads and
        // observe calls need the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            if (checkData()) {
                //检查数据项，有项目没填则禁止上传
                val lease_name = findViewById<EditText>(R.id.et_lease_name).text.toString()
                // Holds the "province/city/district" text set by the city picker or by the loaded
                // edit data.
                val lease_area = releaseViewModel.addressSelect
                val lease_street = findViewById<EditText>(R.id.et_lease_address).text.toString()
                val lease_use = getLeaseTags()
                // Sent as the numeric id of the chosen nature, not its label; for example an id of
                // 2 becomes "2".
                val lease_property = releaseViewModel.leaseNatureSelect.toString()
                val lease_capacity = findViewById<EditText>(R.id.et_lease_size).text.toString()
                val lease_price = findViewById<EditText>(R.id.et_lease_price).text.toString()
                val lease_count = findViewById<EditText>(R.id.et_lease_number).text.toString()
                val lease_subway = findViewById<EditText>(R.id.et_lease_subway).text.toString()
                val lease_picture = getLeasePicture()
                val lease_contact = findViewById<EditText>(R.id.et_lease_contact).text.toString()
                val lease_phone = findViewById<EditText>(R.id.et_lease_phone).text.toString()
                val lease_remark = findViewById<EditText>(R.id.et_remark).text.toString()
                if (isEdit) {
                    releaseViewModel.editLease(
                        id = licenseId,
                        title = lease_name,
                        address_detail = lease_area,
                        address = lease_street,
                        uses = lease_use,
                        property = lease_property,
                        price = lease_price,
                        number = lease_count,
                        subway = lease_subway,
                        pictures = lease_picture,
                        contact = lease_contact,
                        phone = lease_phone,
                        areas = lease_capacity,
                        remark = lease_remark
                    ).observe(this@ReleaseAddressActivity) {
                        // Edit and release treat only code 1 as success, while deleteLicense uses
                        // isRequestSuccess.
                        if (it.code == 1) {
                            // ReloadLicenseEvent tells listeners to refresh the edited listing;
                            // the release branch posts no event.
                            EventBus.getDefault().post(ReloadLicenseEvent())
                            normalToast("修改成功")
                            finish()
                        } else {
                            normalToast(it.msg)
                        }
                    }
                } else {
                    releaseViewModel.releaseLease(
                        title = lease_name,
                        address_detail = lease_area,
                        address = lease_street,
                        uses = lease_use,
                        property = lease_property,
                        price = lease_price,
                        number = lease_count,
                        subway = lease_subway,
                        pictures = lease_picture,
                        contact = lease_contact,
                        phone = lease_phone,
                        areas = lease_capacity,
                        remark = lease_remark
                    ).observe(this@ReleaseAddressActivity) {
                        if (it.code == 1) {
                            normalToast("发布成功")
                            finish()
                        }
                    }
                }
            } else {
                normalToast("请填写完整再进行发布")
            }
        }
    }

    /**
     * Builds a comma-joined URL string by prepending each URL, so the order is reversed and a
     * trailing comma stays. For example, data [u2, u1, add] gives "u1,u2,". The loop runs on the
     * IO dispatcher, and the result is read after withContext returns.
     */
    private suspend fun getLeasePicture(): String {
        var photoString = ""
        withContext(Dispatchers.IO) {
            //跳过添加图标的类型
            photoAdapter?.data?.filter { it.itemType != 1 }?.forEach { photoList ->
                (photoList as SelectPhoto).url.let { photo ->
                    photoString = "$photo," + photoString
                }
            }
        }
        return photoString
    }

    override fun initData() {
        // The tags and the nature popup are built first in this callback, so the checkboxes
        // already exist when loadEditInfo later triggers dealDataSuccess.
        releaseViewModel.getAllCategory("dzzl").observe(this) {
            it.data.forEach { bean ->
                when (bean.name) {
                    "用途" -> {
                        buildBottomTagsPopup(bean.data)
                    }
                    "产权性质" -> {
                        buildBottomNaturePopup(bean.data)
                    }
                }
            }
            // The category list is passed along so the view model can turn stored ids back into
            // the labels it exposes.
            if (licenseId.isNotEmpty()) {
                releaseViewModel.loadEditInfo(licenseId, it.data)
            }
        }
        releaseViewModel.dealDataSuccess.observe(this) {
            if (it) {
                findViewById<TextView>(R.id.tv_lease_nature).text =
                    releaseViewModel.leaseNatureSelectString
                findViewById<TextView>(R.id.tv_lease_area).text =
                    releaseViewModel.addressSelect
                // Edit data is matched against the checkbox label text, not against the id kept in
                // the tag.
                findViewById<FlowLayout>(R.id.flowLayout).children.forEach { view ->
                    view as CheckBox
                    if (releaseViewModel.usesList.contains(view.text)) {
                        view.isChecked = true
                    }
                }
                // Each field falls back to an empty string when editBaseLicense is null.
                findViewById<EditText>(R.id.et_lease_name).setText(releaseViewModel.editBaseLicense?.title ?: "")
                findViewById<EditText>(R.id.et_lease_address).setText(releaseViewModel.editBaseLicense?.address ?: "")
                findViewById<EditText>(R.id.et_lease_size).setText(releaseViewModel.editBaseLicense?.areas ?: "")
                findViewById<EditText>(R.id.et_lease_price).setText(releaseViewModel.editBaseLicense?.price ?: "")
                findViewById<EditText>(R.id.et_lease_contact).setText(releaseViewModel.editBaseLicense?.contact ?: "")
                findViewById<EditText>(R.id.et_lease_phone).setText(releaseViewModel.editBaseLicense?.phone ?: "")
                // The number field is filled from areassm and the subway field from addresssm.
                findViewById<EditText>(R.id.et_lease_number).setText(releaseViewModel.editBaseLicense?.areassm ?: "")
                findViewById<EditText>(R.id.et_lease_subway).setText(releaseViewModel.editBaseLicense?.addresssm ?: "")
                findViewById<EditText>(R.id.et_remark).setText(releaseViewModel.editBaseLicense?.remark)
                // Replaces the adapter list with the view model's pictureList.
                photoAdapter?.setList(releaseViewModel.pictureList)
            }
        }
    }

    /**
     * Returns false on the first empty required field. The remark field is optional and is the
     * only text field not checked here.
     */
    private fun checkData(): Boolean {
        if (findViewById<EditText>(R.id.et_lease_name).text.toString().isEmpty()) {
            return false
        }
        if (releaseViewModel.addressSelect.isEmpty()) {
            return false
        }
        // A value of 0 means no nature has been picked from the popup yet.
        if (releaseViewModel.leaseNatureSelect == 0) {
            return false
        }
        if (findViewById<EditText>(R.id.et_lease_address).text.toString().isEmpty()) {
            return false
        }
        if (getLeaseTags().isEmpty()) {
            return false
        }
        if (findViewById<EditText>(R.id.et_lease_size).text.toString().isEmpty()) {
            return false
        }
        if (findViewById<EditText>(R.id.et_lease_price).text.toString().isEmpty()) {
            return false
        }
        if (findViewById<EditText>(R.id.et_lease_number).text.toString().isEmpty()) {
            return false
        }
        if (findViewById<EditText>(R.id.et_lease_subway).text.toString().isEmpty()) {
            return false
        }
        // A size of 1 means only the AddPhoto entry is present, so no photo has been uploaded.
        if (photoAdapter?.data?.size == 1) {
            return false
        }
        if (findViewById<EditText>(R.id.et_lease_contact).text.toString().isEmpty()) {
            return false
        }
        if (findViewById<EditText>(R.id.et_lease_phone).text.toString().isEmpty()) {
            return false
        }
        return true
    }

    /**
     * Joins the ids of the checked boxes with a trailing comma; for example, boxes tagged 3 and 5
     * both checked give "3,5,", and none checked gives "", which checkData rejects.
     */
    private fun getLeaseTags(): String {
        var leaseTags = ""
        findViewById<FlowLayout>(R.id.flowLayout).children.forEach {
            it as CheckBox
            // Tags are set to DataX ids in buildBottomTagsPopup, so each child here is expected to
            // carry an Int tag.
            val tag = it.tag as Int
            if (it.isChecked) {
                leaseTags += "$tag,"
            }
        }
        return leaseTags
    }

    private fun setupCityPicker() {
        //初始化地址三级联动选择器
        val cityConfig = JDCityConfig.Builder().build()
        // PRO_CITY_DIS sets the picker to the province, city and district levels that onSelected
        // joins.
        cityConfig.showType = JDCityConfig.ShowType.PRO_CITY_DIS
        cityPicker = JDCityPicker()
        cityPicker?.init(this)
        cityPicker?.setConfig(cityConfig)
        cityPicker?.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                // A null level is inserted by string templates as the literal text "null".
                releaseViewModel.addressSelect = "${province?.name}/${city?.name}/${district?.name}"
                findViewById<TextView>(R.id.tv_lease_area).text = releaseViewModel.addressSelect
            }
        })
    }

    private fun setupPhotoView() {
        // Starts with a single AddPhoto entry in the 4-column grid.
        photoAdapter = PhotoAdapter(arrayListOf(AddPhoto()))
        findViewById<RecyclerView>(R.id.rv_photo).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_photo).adapter = photoAdapter
        // Child clicks are delivered only for the view ids registered here.
        photoAdapter?.addChildClickViewIds(R.id.iv_add_photo, R.id.iv_delete_photo)
        photoAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                //添加图片
                R.id.iv_add_photo -> {
                    selectPhotos()
                }
                //删除图片
                R.id.iv_delete_photo -> {
                    // Removes the item directly from the adapter's backing list, then redraws the
                    // whole grid.
                    adapter.data.removeAt(position)
                    photoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 选择图片
     */
    private fun selectPhotos() {
        // Each pick allows at most 3 items. The selected paths are turned into Files and uploaded
        // at once, with no preview step inside this screen.
        ImagePicker.withMulti(WXImgPickerPresenter())
            .setMaxCount(3)
            .setColumnCount(3)
            .mimeTypes(MimeType.ofAll())
            .filterMimeTypes(MimeType.GIF, MimeType.MP4, MimeType.MKV, MimeType.AVI)
            .showCamera(true)
            .setPreview(true)
            .setVideoSinglePick(true)
            .setSinglePickImageOrVideoType(true) // 图片或视频单选
            .setMaxVideoDuration(2 * 60 * 1000L) //最大筛选视频，单位ms
            .setMinVideoDuration(60 * 1000L) //最小筛选视频，单位ms
            .pick(this) {
                val imageFileList = arrayListOf<File>()
                it.forEach { imageItem ->
                    imageFileList.add(File(imageItem.path))
                }
                uploadImages(imageFileList)
            }
    }

    private fun uploadImages(imageFileList: ArrayList<File>) {
        // On code 1, each returned URL is inserted at index 0, so AddPhoto stays last. For
        // example, URLs [u1, u2] added to [add] give [u2, u1, add]. Any other code shows the
        // server message.
        releaseViewModel.uploadLicensePhoto(imageFileList).observe(this) {
            if (it.code == 1) {
                val list = photoAdapter?.data
                it.data.url.forEach { url ->
                    list?.add(0, SelectPhoto().apply {
                        this.url = url
                    })
                }
                // Passes the adapter's own data list back after editing it in place, so the grid
                // redraws with the new entries.
                photoAdapter?.setList(list)
            } else {
                normalToast(it.msg)
            }
        }
    }

    /**
     * The selected DataX id is stored as leaseNatureSelect and its name is shown as the label,
     * keeping id and text in step.
     */
    private fun buildBottomNaturePopup(data: ArrayList<DataX>) {
        leaseNatureDialog = XPopup.Builder(this)
            .asBottomList(
                "请选择一项",
                data.map { it.name }.toTypedArray()
            ) { position, text ->
                releaseViewModel.leaseNatureSelect = data[position].id
                findViewById<TextView>(R.id.tv_lease_nature).text = text
            }
    }

    /**
     * Adds one CheckBox per use category, each tagged with its id, to the FlowLayout that
     * getLeaseTags and the edit-fill code read back. Nothing clears the layout first, so a second
     * call would add duplicate boxes.
     */
    private fun buildBottomTagsPopup(data: ArrayList<DataX>) {
        data.forEach {
            val checkBox = CheckBox(this)
            checkBox.scaleX = 0.8F
            checkBox.scaleY = 0.8F
            checkBox.text = it.name
            checkBox.setTextColor(ContextCompat.getColor(this, R.color.colorCheckText))
            checkBox.textSize = 14f
            checkBox.tag = it.id
            findViewById<FlowLayout>(R.id.flowLayout).addView(checkBox)
        }
    }
}
