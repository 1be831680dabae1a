/*
 * Fragment form for creating or editing a patent listing; a non-empty id argument selects edit
 * mode, otherwise upload mode. initView wires the date pickers, the city picker, the photo grid
 * and the action buttons. initData fetches category groups, builds the four bottom-list popups
 * from them and, when editing, asks PatentViewModel to load the existing record, then copies its
 * values into the form once dealDataSuccess emits true. Popup and city choices are written into
 * the view model as they happen; submitting gathers the field text and photo urls, validates them
 * through checkData, then calls edit or release.
 */
package com.mall.taozhao.home

import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observe
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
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
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.DeleteLicenseEvent
import com.mall.taozhao.event.ReloadLicenseEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.home.viewmodel.PatentViewModel
import com.mall.taozhao.repos.bean.AddPhoto
import com.mall.taozhao.repos.bean.DataX
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.utils.WXImgPickerPresenter
import com.mall.taozhao.utils.clickWithTrigger
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class PatentFragment : BaseVMFragment() {

    /**
     * Holds the add-photo tile plus one SelectPhoto per uploaded url; stays null until
     * setupPhotoView runs.
     */
    private var photoAdapter: PhotoAdapter? = null

    /**
     * The four popups are only assigned once initData's category response arrives, so earlier taps
     * on their fields do nothing because of the safe-call show().
     */
    private var patentTypeDialog: BottomListPopupView? = null
    private var patentClassificationDialog: BottomListPopupView? = null
    private var patentStatusDialog: BottomListPopupView? = null
    private var patentYearsDialog: BottomListPopupView? = null
    /**
     * Built in initCityPicker during initView; its selection is written to
     * patentViewModel.addressSelect.
     */
    private var cityPicker: JDCityPicker? = null

    companion object {
        /**
         * An empty id produces upload mode, since every mode check is id.isNotEmpty().
         */
        fun newInstance(id: String): PatentFragment {
            val fragment = PatentFragment()
            val bundle = Bundle()
            bundle.putString("BUNDLE_ID", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read from the arguments on every access; missing arguments or a missing key give "", which
     * means upload mode.
     */
    private val id: String
        get() = arguments?.getString("BUNDLE_ID") ?: ""


    override fun getLayoutId(): Int {
        return R.layout.fragment_patent
    }

    private val patentViewModel: PatentViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = patentViewModel

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_patent_type).clickWithTrigger {
            patentTypeDialog?.show()
        }
        requireView().findViewById<TextView>(R.id.tv_patent_classification).clickWithTrigger {
            patentClassificationDialog?.show()
        }
        requireView().findViewById<TextView>(R.id.tv_patent_status).clickWithTrigger {
            patentStatusDialog?.show()
        }
        requireView().findViewById<TextView>(R.id.tv_patent_years).clickWithTrigger {
            patentYearsDialog?.show()
        }
        requireView().findViewById<TextView>(R.id.tv_patent_address).clickWithTrigger {
            cityPicker?.showCityPicker()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_reg_time).clickWithTrigger {
            hideSoftInput()
            // The DatePickerDialog(Context) constructor exists only from API 24, so on older
            // devices tapping the row only hides the keyboard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DatePickerDialog(requireContext()).apply {
                    // The picker's month is zero-based, hence i2 + 1: month index 0 is shown as
                    // 1月. Only the label is set; the text is read back from the TextView when
                    // submitting.
                    setOnDateSetListener { _, i: Int, i2: Int, i3: Int ->
                        requireView().findViewById<TextView>(R.id.tv_reg_time_select).text = "${i}年${i2 + 1}月${i3}日"
                    }
                    show()
                }
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_expire_time).clickWithTrigger{
            hideSoftInput()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DatePickerDialog(requireContext()).apply {
                    setOnDateSetListener { _, i: Int, i2: Int, i3: Int ->
                        requireView().findViewById<TextView>(R.id.tv_expire_select).text = "${i}年${i2 + 1}月${i3}日"
                    }
                    show()
                }
            }
        }
        // Exactly one ViewStub is inflated; its buttons are looked up only afterwards because they
        // are not in the view hierarchy until inflation.
        initLayoutWithIsEdit(
            {
                requireView().findViewById<ViewStub>(R.id.vs_edit).inflate()
                requireView().findViewById<TextView>(R.id.tv_edit).clickWithTrigger {
                    releasePatent(true)
                }
                requireView().findViewById<TextView>(R.id.tv_delete).clickWithTrigger {
                    deleteLicense()
                }
            },
            {
                requireView().findViewById<ViewStub>(R.id.vs_upload).inflate()
                // Upload mode reuses the stub's button with a fixed label and hides its hint while
                // keeping its space in the layout.
                requireView().findViewById<TextView>(R.id.tv_upload).text = "上传"
                requireView().findViewById<TextView>(R.id.tv_hint).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_upload).clickWithTrigger {
                    releasePatent(false)
                }
            }
        )
        setupPhotoView()
        initCityPicker()
    }

    /**
     * Runs edit when an id is present and release otherwise, never both.
     */
    private inline fun initLayoutWithIsEdit(edit: () -> Unit, release: () -> Unit) {
        if (id.isNotEmpty()) {
            edit()
        } else {
            release()
        }
    }

    /**
     * On a successful response this posts DeleteLicenseEvent for other subscribers, toasts and
     * closes the host activity; a failed response is ignored here.
     */
    private fun deleteLicense() {
        patentViewModel.deleteLicense(id).observe(this) {
            if (isRequestSuccess(it.code)) {
                EventBus.getDefault().post(DeleteLicenseEvent())
                "删除成功".normalToast()
                activity?.finish()
            }
        }
    }

    private fun releasePatent(isEdit: Boolean) {
        // A coroutine is needed because getTrademarkPhotos suspends; it runs on the main
        // dispatcher so the views can be read, and is cancelled with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            patentViewModel.apply {
                // checkData receives the current text of every field plus the joined photo urls; a
                // false result only shows the "fill everything in" toast.
                if (checkData(
                        requireView().findViewById<EditText>(R.id.et_title).text.toString(),
                        requireView().findViewById<EditText>(R.id.et_znumber).text.toString(),
                        requireView().findViewById<TextView>(R.id.tv_reg_time_select).text.toString(),
                        requireView().findViewById<TextView>(R.id.tv_expire_select).text.toString(),
                        requireView().findViewById<EditText>(R.id.et_price).text.toString(),
                        getTrademarkPhotos(),
                        requireView().findViewById<EditText>(R.id.et_contact).text.toString(),
                        requireView().findViewById<EditText>(R.id.et_transaction).text.toString(),
                        requireView().findViewById<EditText>(R.id.et_remark).text.toString()
                    )
                ) {
                    if (isEdit){
                        // edit(id) and release() are given no form values here; they are observed
                        // with the fragment, not the coroutine, as lifecycle owner.
                        patentViewModel.edit(id).observe(this@PatentFragment) {
                            if (isRequestSuccess(it.code)) {
                                // Only edits post ReloadLicenseEvent; a new release just toasts
                                // and closes.
                                EventBus.getDefault().post(ReloadLicenseEvent())
                                "修改成功".normalToast()
                                activity?.finish()
                            }
                        }
                    }else{
                        patentViewModel.release().observe(this@PatentFragment) {
                            if (isRequestSuccess(it.code)) {
                                "发布成功".normalToast()
                                activity?.finish()
                            }
                        }
                    }
                } else {
                    "请填写完整再进行发布".normalToast()
                }
            }

        }
    }

    override fun initData() {
        // Each category group is matched by its exact name to one popup builder; unmatched groups
        // are skipped, and a group that never arrives leaves its popup null.
        patentViewModel.getAllCategory().observe(this) { baseBean ->
            baseBean.data.forEach { data ->
                when (data.name) {
                    "专利状态" -> {
                        buildBottomStatusPopup(data.data)
                    }
                    "年限" -> {
                        buildBottomYearPopup(data.data)
                    }
                    "行业分类" -> {
                        buildBottomClassificationPopup(data.data)
                    }
                    "专利类型" -> {
                        buildBottomTypePopup(data.data)
                    }
                }
            }
            // Only in edit mode; the full category list is passed along with the id, and the
            // outcome is reported through dealDataSuccess.
            if (id.isNotEmpty()) {
                patentViewModel.loadEditInfo(id, baseBean.data)
            }
        }
        // A false emission changes nothing; true copies every loaded value from the view model
        // into the form.
        patentViewModel.dealDataSuccess.observe(this) {
            if (it) {
                requireView().findViewById<TextView>(R.id.tv_patent_type).text =
                    patentViewModel.patentTypeSelectString
                requireView().findViewById<TextView>(R.id.tv_patent_classification).text =
                    patentViewModel.patentClassificationSelectString
                requireView().findViewById<TextView>(R.id.tv_patent_status).text =
                    patentViewModel.patentStatusSelectString
                requireView().findViewById<TextView>(R.id.tv_patent_years).text =
                    patentViewModel.patentYearsSelectString
                requireView().findViewById<TextView>(R.id.tv_patent_address).text =
                    patentViewModel.addressSelect
                requireView().findViewById<EditText>(R.id.et_title).setText(patentViewModel.title)
                requireView().findViewById<EditText>(R.id.et_contact).setText(patentViewModel.contact)
                requireView().findViewById<EditText>(R.id.et_transaction).setText(patentViewModel.phone)
                requireView().findViewById<TextView>(R.id.tv_reg_time_select).text =
                    patentViewModel.regTime
                requireView().findViewById<TextView>(R.id.tv_expire_select).text =
                    patentViewModel.expiredTime
                requireView().findViewById<EditText>(R.id.et_znumber).setText(patentViewModel.zNumber)
                requireView().findViewById<EditText>(R.id.et_price).setText(patentViewModel.price)
                requireView().findViewById<EditText>(R.id.et_remark).setText(patentViewModel.remark)
                // Replaces the whole adapter list with the view model's pictureList.
                photoAdapter?.setList(patentViewModel.pictureList)
            }
        }
    }

    /**
     * Configures a three-level province, city and district picker.
     */
    private fun initCityPicker() {
        val cityConfig = JDCityConfig.Builder().build()
        cityConfig.showType = JDCityConfig.ShowType.PRO_CITY_DIS
        cityPicker = JDCityPicker().apply {
            init(context)
            setConfig(cityConfig)
            setOnCityItemClickListener(object : OnCityItemClickListener() {
                override fun onSelected(
                    province: ProvinceBean?,
                    city: CityBean?,
                    district: DistrictBean?
                ) {
                    // The levels are joined with "/"; with Kotlin string concatenation a null
                    // level appears as the text "null".
                    patentViewModel.addressSelect = province?.name+"/"+city?.name +"/"+district?.name
                    requireView().findViewById<TextView>(R.id.tv_patent_address).text = patentViewModel.addressSelect
                }
            })
        }
    }

    /**
     * Builds the comma-joined url string sent to checkData by prepending each url, so the order is
     * reversed and a trailing comma remains: entries A, B give "A," then "B,A,". With no photos
     * the result is "".
     */
    private suspend fun getTrademarkPhotos(): String {
        var photoString = ""
        withContext(Dispatchers.IO) {
            // skip the add-photo entry when joining the photo urls
            photoAdapter?.data?.filter {
                it.itemType != 1
            }?.forEach {
                // Every entry left after the filter is cast to SelectPhoto; any other type there
                // would throw ClassCastException.
                it as SelectPhoto
                photoString = it.url + "," + photoString
            }
        }
        return photoString
    }

    /**
     * Starts a four-column grid holding only the add-photo tile, and routes taps on the add and
     * delete icons through one child-click listener.
     */
    private fun setupPhotoView() {
        val data = arrayListOf<MultiItemEntity>().apply {
            add(AddPhoto())
        }
        photoAdapter = PhotoAdapter(data)
        requireView().findViewById<RecyclerView>(R.id.rv_photo).layoutManager =
            GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_photo).adapter = photoAdapter
        photoAdapter?.addChildClickViewIds(
            R.id.iv_add_photo,
            R.id.iv_delete_photo
        )
        photoAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_add_photo -> {
                    selectPhotos()
                }
                R.id.iv_delete_photo -> {
                    // Removes the entry from the adapter's own list by position, then redraws the
                    // whole grid.
                    adapter.data.removeAt(position)
                    photoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Opens a multi-picker limited to three items per pick; nothing here counts photos already in
     * the grid, so repeated picks add more.
     */
    private fun selectPhotos() {
        ImagePicker.withMulti(WXImgPickerPresenter()) //指定presenter
            .setMaxCount(3) //设置选择的最大数
            .setColumnCount(3) //设置列数
            .mimeTypes(MimeType.ofAll()) //设置要加载的文件类型,可指定单一类型
            .filterMimeTypes(MimeType.GIF, MimeType.MP4, MimeType.MKV, MimeType.AVI) //过滤出不想要的类型
            .showCamera(true) //显示拍照
            .setPreview(true) //开启预览
            .setVideoSinglePick(true)  //视频只能单选
            .setSinglePickImageOrVideoType(true) //单独图片视频时不能再选择视频或者图片
            //视频录制最大时长
            .setMaxVideoDuration(12 * 10 * 1000)
            //视频录制最小时长
            .setMinVideoDuration(1 * 60 * 1000)
            .pick(activity) { list ->
                val fileList = ArrayList<File>()
                // Each picked item's path becomes a File, and all of them are uploaded in one
                // request.
                list.forEach {
                    fileList.add(File(it.path))
                }
                uploadImages(fileList)
            }
    }

    private fun uploadImages(imageFileList: ArrayList<File>) {
        // Success here is checked as code == 1 rather than with isRequestSuccess; any other code
        // shows the server's msg as a toast.
        patentViewModel.uploadLicensePhoto(imageFileList).observe(this) { data ->
            if (data.code == 1) {
                val adapterData = photoAdapter?.data
                // Each returned url is inserted at index 0, so the add tile stays last: list [X,
                // add] with urls [u1, u2] becomes [u1, X, add] and then [u2, u1, X, add].
                data.data.url.forEach {
                    SelectPhoto().apply {
                        this.url = it
                        adapterData?.add(0, this)
                    }
                }
                // Passes the adapter's own updated list back through setList to refresh the grid.
                photoAdapter?.setList(adapterData)
            } else {
                data.msg.normalToast()
            }
        }
    }

    /**
     * Names are copied into an array in the same order as data, so the tapped position maps back
     * to data[position], whose id is stored in the view model while the name is shown in the
     * field.
     */
    private fun buildBottomYearPopup(data: ArrayList<DataX>) {
        val items = arrayOfNulls<String>(data.size).apply {
            data.forEachIndexed { index, dataX ->
                this[index] = dataX.name
            }
        }
        patentYearsDialog = XPopup.Builder(context)
            .moveUpToKeyboard(false)
            .asBottomList(
                "请选择一项",
                items
            ) { position, text ->
                patentViewModel.patentYearsSelect = data[position].id
                requireView().findViewById<TextView>(R.id.tv_patent_years).text = text
            }
    }

    /**
     * Same pattern as the years popup, storing the chosen id as patentStatusSelect.
     */
    private fun buildBottomStatusPopup(data: ArrayList<DataX>) {
        val items = arrayOfNulls<String>(data.size).apply {
            data.forEachIndexed { index, dataX ->
                this[index] = dataX.name
            }
        }
        patentStatusDialog = XPopup.Builder(context)
            .moveUpToKeyboard(false)
            .asBottomList(
                "请选择一项",
                items
            ) { position, text ->
                patentViewModel.patentStatusSelect = data[position].id
                requireView().findViewById<TextView>(R.id.tv_patent_status).text = text
            }
    }

    /**
     * Same pattern, storing the chosen id as patentClassificationSelect and showing its name.
     */
    private fun buildBottomClassificationPopup(data: ArrayList<DataX>) {
        val items = arrayOfNulls<String>(data.size).apply {
            data.forEachIndexed { index, dataX ->
                this[index] = dataX.name
            }
        }
        patentClassificationDialog = XPopup.Builder(context)
            .moveUpToKeyboard(false)
            .asBottomList(
                "请选择一项",
                items
            ) { position, text ->
                patentViewModel.patentClassificationSelect = data[position].id
                requireView().findViewById<TextView>(R.id.tv_patent_classification).text = text
            }
    }

    /**
     * Same pattern, storing the chosen id as patentTypeSelect and showing its name in the type
     * field.
     */
    private fun buildBottomTypePopup(data: ArrayList<DataX>) {
        val items = arrayOfNulls<String>(data.size).apply {
            data.forEachIndexed { index, dataX ->
                this[index] = dataX.name
            }
        }
        patentTypeDialog = XPopup.Builder(context)
            .moveUpToKeyboard(false)
            .asBottomList(
                "请选择一项",
                items
            ) { position, text ->
                patentViewModel.patentTypeSelect = data[position].id
                requireView().findViewById<TextView>(R.id.tv_patent_type).text = text
            }
    }

}
