/*
 * Runs the form for publishing a new trademark listing or editing an existing one, chosen by
 * whether an ID argument is present. initData loads the category lists, builds the choice popups
 * and tag check boxes from them, and in edit mode asks the view model to load the saved listing,
 * whose fields are written back into the form when dealDataSuccess fires. User choices are held in
 * TrademarkViewModel fields, while free text stays in the views until submit. releaseTrademark
 * reads both and sends them through editTrademark or releaseTrademark. Photos are uploaded as soon
 * as they are picked, and only their returned URLs are kept in the adapter.
 */
package com.mall.taozhao.home

import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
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
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.viewmodel.TrademarkViewModel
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

class TrademarkFragment : BaseVMFragment() {

    companion object {
        /**
         * The ID goes under the BUNDLE_ID key, and the id property reads it back from that key.
         */
        fun newInstance(id: String): TrademarkFragment {
            return TrademarkFragment().apply {
                arguments = Bundle().apply {
                    putString("BUNDLE_ID", id)
                }
            }
        }
    }

    /**
     * Read from arguments on each access. With no argument it is the empty string, which every
     * mode check treats as create mode.
     */
    private val id get() = arguments?.getString("BUNDLE_ID") ?: ""

    /**
     * The three popups below are built only once initData receives their category lists, so a tap
     * before then does nothing.
     */
    private var trademarkAreaDialog: BottomListPopupView? = null
    private var trademarkWordDialog: BottomListPopupView? = null
    private var trademarkComDialog: BottomListPopupView? = null
    private var trademarkYearDialog: BottomListPopupView? = null
    /**
     * Nothing shown here assigns this, so the address row calls it through a safe call and does
     * nothing while it is null.
     */
    private var cityPicker: JDCityPicker? = null
    private val trademarkViewModel: TrademarkViewModel by viewModel()
    /**
     * Created in setupPhotoView. getTrademarkPhotos dereferences it with !!, so it relies on
     * initView having run first.
     */
    private var photoAdapter: PhotoAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_trademark

    override fun getViewModel(): BaseViewModel = trademarkViewModel

    override fun initView() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_type).clickWithTrigger {
            this@TrademarkFragment.hideSoftInput()
            trademarkViewModel.trademarkTypeArrayList.isNotEmpty().yes {
                // Opens the type chooser only once the type list has been loaded. The chosen IDs
                // and label come back through setSelect.
                ARouter.getInstance().build("/order/trademarkSelectActivity")
                    .withParcelableArrayList("BUNDLE_TYPE", trademarkViewModel.trademarkTypeArrayList)
                    .navigation(activity, 10000)
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_address).clickWithTrigger {
            this@TrademarkFragment.hideSoftInput()
            cityPicker?.showCityPicker()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_combination).clickWithTrigger {
            this@TrademarkFragment.hideSoftInput()
            trademarkComDialog?.show()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_word).clickWithTrigger {
            this@TrademarkFragment.hideSoftInput()
            trademarkWordDialog?.show()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_area).clickWithTrigger {
            this@TrademarkFragment.hideSoftInput()
            trademarkAreaDialog?.show()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_years).clickWithTrigger {
            this@TrademarkFragment.hideSoftInput()
            trademarkYearDialog?.show()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_reg_time).clickWithTrigger {
            this@TrademarkFragment.hideSoftInput()
            // The date picker opens only on API 24 (N) and above. On lower versions a tap only
            // hides the keyboard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DatePickerDialog(requireContext()).apply {
                    // The picker's month is zero-based, so month index 0 is shown as 1月.
                    // releaseTrademark later turns this Chinese text into a dashed date.
                    setOnDateSetListener { _, i, i2, i3 ->
                        this@TrademarkFragment.requireView().findViewById<TextView>(R.id.tv_reg_time_select).text =
                            "${i}年${i2 + 1}月${i3}日"
                    }
                }.show()
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_expire_time).clickWithTrigger {
            this@TrademarkFragment.hideSoftInput()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                DatePickerDialog(requireContext()).apply {
                    setOnDateSetListener { _, i, i2, i3 ->
                        this@TrademarkFragment.requireView().findViewById<TextView>(R.id.tv_expire_select).text =
                            "${i}年${i2 + 1}月${i3}日"
                    }
                }.show()
            }
        }

        // The first lambda is used when an ID is present (edit mode). It inflates the edit/delete
        // bar. The second inflates the upload bar instead, so only one of the two stubs is ever
        // inflated.
        initLayoutWithIsEdit({
            requireView().findViewById<ViewStub>(R.id.vs_edit).inflate()
            requireView().findViewById<TextView>(R.id.tv_edit).clickWithTrigger {
                releaseTrademark(true)
            }
            requireView().findViewById<TextView>(R.id.tv_delete).clickWithTrigger {
                deleteLicense()
            }
        }) {
            requireView().findViewById<ViewStub>(R.id.vs_upload).inflate()
            requireView().findViewById<TextView>(R.id.tv_upload).text = "上传"
            requireView().findViewById<TextView>(R.id.tv_hint).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_upload).clickWithTrigger {
                releaseTrademark(false)
            }
        }

        setupPhotoView()
    }

    /**
     * Runs edit when the ID is non-empty and build otherwise, so exactly one of the two runs.
     */
    private fun initLayoutWithIsEdit(edit:() -> Unit, build:() -> Unit) {
        (id.isNotEmpty()).yes {
            edit()
        } otherWise {
            build()
        }
    }

    /**
     * On a successful delete it posts DeleteLicenseEvent, shows a toast and closes the host
     * activity. A failed request gives no feedback here.
     */
    private fun deleteLicense() {
        trademarkViewModel.deleteLicense(id).observe(this, {
            it.code.isRequestSuccess().yes {
                EventBus.getDefault().post(DeleteLicenseEvent())
                "删除成功".normalToast()
                activity?.finish()
            }
        })
    }

    private fun releaseTrademark(isEdit: Boolean) {
        // Runs on the view lifecycle scope because getTrademarkPhotos is suspending. Collection is
        // cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // checkData requires only title and price. Every other field is sent as-is, even when
            // blank.
            checkData().yes {
                val title = requireView().findViewById<EditText>(R.id.et_title).text.toString()
                val zNumber = requireView().findViewById<EditText>(R.id.et_znumber).text.toString()
                // Turns the displayed text such as Y年M月D日 into Y-M-D without zero padding. If no
                // date was chosen the placeholder text passes through almost unchanged.
                val regTime = requireView().findViewById<TextView>(R.id.tv_reg_time_select).text
                    .toString()
                    .replaceFirst("年", "-")
                    .replaceFirst("月", "-")
                    .replaceFirst("日", "")
                val expire = requireView().findViewById<TextView>(R.id.tv_expire_select).text
                    .toString()
                    .replaceFirst("年", "-")
                    .replaceFirst("月", "-")
                    .replaceFirst("日", "")
                // Flattens the list's toString into a comma list. For example, [1, 12, 30] becomes
                // 1,12,30 and an empty list becomes an empty string.
                val type = trademarkViewModel.trademarkTypeSelect.toString()
                    .replace("[", "")
                    .replace("]", "")
                    .replace(" ", "")
                val price = requireView().findViewById<EditText>(R.id.et_price).text.toString()
                // These three are the ids of the chosen popup items, converted with toString.
                // Their values before any choice depend on the view model's defaults.
                val com = trademarkViewModel.trademarkComSelect.toString()
                val word = trademarkViewModel.trademarkWordSelect.toString()
                val area = trademarkViewModel.trademarkAreaSelect.toString()
                val shop = requireView().findViewById<EditText>(R.id.et_shop).text.toString()
                val tags = getTrademarkTags()
                val photos = getTrademarkPhotos()
                val name = requireView().findViewById<EditText>(R.id.et_name).text.toString()
                val phone = requireView().findViewById<EditText>(R.id.et_transaction).text.toString()
                val remark = requireView().findViewById<EditText>(R.id.et_remark).text.toString()
                val moral = requireView().findViewById<EditText>(R.id.et_moral).text.toString()
                // Edit mode also sends the ID and posts ReloadLicenseEvent. Create mode posts no
                // event. Both close the activity only on success.
                isEdit.yes {
                    trademarkViewModel.editTrademark(
                        id,
                        title,
                        zNumber,
                        regTime,
                        expire,
                        type,
                        price,
                        com,
                        word,
                        photos,
                        shop,
                        area,
                        moral,
                        tags,
                        name,
                        phone,
                        remark
                    ).observe(this@TrademarkFragment, {
                        it.code.isRequestSuccess().yes {
                            EventBus.getDefault().post(ReloadLicenseEvent())
                            "修改成功".normalToast()
                            activity?.finish()
                        }
                    })
                } otherWise {
                    trademarkViewModel.releaseTrademark(
                        title,
                        zNumber,
                        regTime,
                        expire,
                        type,
                        price,
                        com,
                        word,
                        photos,
                        shop,
                        area,
                        moral,
                        tags,
                        name,
                        phone,
                        remark
                    ).observe(this@TrademarkFragment, {
                        it.code.isRequestSuccess().yes {
                            "发布成功".normalToast()
                            activity?.finish()
                        }
                    })
                }
            } otherWise {
                "请填写完整再进行发布".normalToast()
            }
        }
    }

    /**
     * Builds the comma list off the main thread from a copy of the adapter data, so the adapter's
     * own list is not modified.
     */
    suspend fun getTrademarkPhotos(): String {
        var photoString = ""
        withContext(Dispatchers.IO) {
            ArrayList<MultiItemEntity>().apply {
                addAll(photoAdapter!!.data)
                // keep only the selected photos, joined as "url,url,..."
                removeIf { it.itemType == 1 }
                // Each URL is put in front of the string built so far. Photos a, b, c become
                // c,b,a, that is, reversed and with a trailing comma. Any item left that is not a
                // SelectPhoto fails the cast.
                forEach {
                    photoString = (it as SelectPhoto).url + "," + photoString
                }
            }
        }
        return photoString
    }

    /**
     * Only title and price are checked, and only for being non-empty. Whitespace counts as filled.
     */
    fun checkData(): Boolean {
        return (requireView().findViewById<EditText>(R.id.et_title).text.toString().isNotEmpty()
                && requireView().findViewById<EditText>(R.id.et_price).text.toString()
            .isNotEmpty())
    }

    private fun setupPhotoView() {
        // The list starts with a single AddPhoto entry. Uploads insert at index 0, so this entry
        // stays last in the grid.
        photoAdapter = PhotoAdapter(arrayListOf(AddPhoto()))
        requireView().findViewById<RecyclerView>(R.id.rv_photo).layoutManager =
            GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_photo).adapter = photoAdapter
        photoAdapter?.addChildClickViewIds(R.id.iv_add_photo, R.id.iv_delete_photo)
        photoAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_add_photo -> {
                    selectPhotos()
                }
                R.id.iv_delete_photo -> {
                    // Removes straight from the adapter's backing list by position, then
                    // notifyDataSetChanged redraws the whole grid.
                    adapter.data.removeAt(position)
                    photoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private fun selectPhotos() {
        // Each pick allows up to 3 items and excludes GIF and the listed video types. The video
        // duration limits apply only to video types that are still allowed.
        ImagePicker.withMulti(WXImgPickerPresenter())
            .setMaxCount(3)
            .setColumnCount(3)
            .mimeTypes(MimeType.ofAll())
            .filterMimeTypes(MimeType.GIF, MimeType.MP4, MimeType.MKV, MimeType.AVI)
            .showCamera(true)
            .setPreview(true)
            .setVideoSinglePick(true)
            .setSinglePickImageOrVideoType(true)
            .setMaxVideoDuration(120 * 1000)
            .setMinVideoDuration(60 * 1000)
            .pick(activity) { items ->
                val imageFileList = arrayListOf<File>()
                // Only local file paths are collected here. The adapter receives the server URLs
                // after the upload succeeds.
                items.forEach { imageFileList.add(File(it.path)) }
                uploadImages(imageFileList)
            }
    }

    private fun uploadImages(imageFileList: ArrayList<File>) {
        // Success is tested here with code == 1 rather than isRequestSuccess. On failure the
        // server message is shown as a toast.
        trademarkViewModel.uploadLicensePhoto(imageFileList).observe(this, {
            (it.code == 1).yes {
                val list = photoAdapter?.data
                // Each returned URL is inserted at index 0, so within one upload the last URL ends
                // up first. The add tile keeps its place at the end.
                it.data.url.forEach { url ->
                    list?.add(0, SelectPhoto().apply {
                        this.url = url
                    })
                }
                // The list passed here is the adapter's own data list, already changed in place.
                photoAdapter?.setList(list)
            } otherWise {
                it.msg.normalToast()
            }
        })
    }

    /**
     * Two observers: the category response builds the popups, then in edit mode starts loading
     * saved data. dealDataSuccess then copies that saved data into the views.
     */
    override fun initData() {
        trademarkViewModel.getAllCategory().observe(this, {
            it.data.forEach {
                // Categories are matched by their exact Chinese names. A group whose name matches
                // none of the five cases is ignored.
                when (it.name) {
                    "商标分类" -> {
                        buildBottomTypePopup(it.data)
                    }
                    "商标组合" -> {
                        buildBottomCombinationPopup(it.data)
                    }
                    "字数长度" -> {
                        buildBottomWordPopup(it.data)
                    }
                    "国家/地区" -> {
                        buildBottomAreaPopup(it.data)
                    }
                    "热门标签" -> {
                        buildBottomTagsPopup(it.data)
                    }
                }
            }

            (id.isNotEmpty()).yes {
                // Gets the full category data so the view model can resolve saved ids. It is
                // called after the popups and tag boxes above have been built.
                trademarkViewModel.loadEditInfo(id, it.data)
            }
        })
        // Fires only on true. It writes the view model's loaded strings into every field, which
        // overwrites anything the user has already typed.
        trademarkViewModel.dealDataSuccess.observe(this, {
            it.yes {
                requireView().findViewById<TextView>(R.id.tv_trademark_type).text =
                    trademarkViewModel.trademarkTypeSelectString
                requireView().findViewById<TextView>(R.id.tv_trademark_combination).text =
                    trademarkViewModel.trademarkComSelectString
                requireView().findViewById<TextView>(R.id.tv_trademark_word).text =
                    trademarkViewModel.trademarkWordSelectString
                requireView().findViewById<TextView>(R.id.tv_trademark_shop).text =
                    trademarkViewModel.trademarkShopSelectString
                requireView().findViewById<TextView>(R.id.tv_trademark_area).text =
                    trademarkViewModel.trademarkAreaSelectString
                requireView().findViewById<TextView>(R.id.tv_reg_time_select).text =
                    trademarkViewModel.styears
                requireView().findViewById<TextView>(R.id.tv_expire_select).text =
                    trademarkViewModel.edyears
                requireView().findViewById<EditText>(R.id.et_znumber).setText(trademarkViewModel.zNumber)
                requireView().findViewById<EditText>(R.id.et_title).setText(trademarkViewModel.title)
                requireView().findViewById<EditText>(R.id.et_name).setText(trademarkViewModel.contact)
                requireView().findViewById<EditText>(R.id.et_transaction).setText(trademarkViewModel.phone)
                requireView().findViewById<EditText>(R.id.et_remark).setText(trademarkViewModel.remark)
                requireView().findViewById<EditText>(R.id.et_price).setText(trademarkViewModel.price)
                requireView().findViewById<EditText>(R.id.et_moral).setText(trademarkViewModel.moral)
                requireView().findViewById<EditText>(R.id.et_shop).setText(trademarkViewModel.used_scope)
                // A box is ticked when its label text is in the saved tags. Boxes are never
                // unticked here, and every child of the flow layout must be a CheckBox.
                requireView().findViewById<FlowLayout>(R.id.flowLayout).children.forEach {
                    val checkBox = it as CheckBox
                    trademarkViewModel.tags.contains(checkBox.text).yes {
                        checkBox.isChecked = true
                    }
                }

                // Replaces the whole photo list with the loaded pictures. Whether the add tile is
                // kept depends on pictureList.
                photoAdapter?.setList(trademarkViewModel.pictureList)
            }
        })
    }

    /**
     * Creates no popup. Each tag becomes a scaled-down CheckBox whose tag holds the category id,
     * which getTrademarkTags reads back.
     */
    private fun buildBottomTagsPopup(data: ArrayList<DataX>) {
        data.forEach {
            val designCb = CheckBox(context).apply {
                scaleX = .8f
                scaleY = .8f
                text = it.name
                setTextColor(ContextCompat.getColor(requireContext(), R.color.colorCheckText))
                textSize = 14f
                // This value must be an Int, because getTrademarkTags casts it with as Int.
                tag = it.id
            }
            requireView().findViewById<FlowLayout>(R.id.flowLayout).addView(designCb)
        }
    }

    private fun buildBottomAreaPopup(data: ArrayList<DataX>) {
        // A choice stores the item's id in the view model and shows its name on the row. The
        // position indexes into the same data list the names came from.
        trademarkAreaDialog = XPopup.Builder(context).moveUpToKeyboard(false).asBottomList(
            "请选择一项",
            data.map { it.name }.toTypedArray()
        ) { position, text ->
            trademarkViewModel.trademarkAreaSelect = data[position].id
            requireView().findViewById<TextView>(R.id.tv_trademark_area).text = text
        }
    }

    private fun buildBottomWordPopup(data: ArrayList<DataX>) {
        trademarkWordDialog = XPopup.Builder(context).moveUpToKeyboard(false).asBottomList(
            "请选择一项",
            data.map { it.name }.toTypedArray()
        ) { position, text ->
            trademarkViewModel.trademarkWordSelect = data[position].id
            requireView().findViewById<TextView>(R.id.tv_trademark_word).text = text
        }
    }

    private fun buildBottomCombinationPopup(data: ArrayList<DataX>) {
        trademarkComDialog = XPopup.Builder(context).moveUpToKeyboard(false).asBottomList(
            "请选择一项",
            data.map { it.name }.toTypedArray()
        ) { position, text ->
            trademarkViewModel.trademarkComSelect = data[position].id
            requireView().findViewById<TextView>(R.id.tv_trademark_combination).text = text
        }
    }

    /**
     * Only stores the list. The type chooser screen opened from the type row is what shows it.
     */
    private fun buildBottomTypePopup(data: ArrayList<DataX>) {
        trademarkViewModel.trademarkTypeArrayList = data
    }

    /**
     * Collects the ids of the ticked boxes in view order, each followed by a comma. For example,
     * ticked ids 3 and 7 give 3,7, and no ticks give an empty string.
     */
    fun getTrademarkTags(): String {
        var tags = ""
        requireView().findViewById<FlowLayout>(R.id.flowLayout).children.forEach {
            val view = it as CheckBox
            // This local id shadows the fragment's id property within the loop.
            val id = view.tag as Int
            if (view.isChecked) {
                tags = "$tags$id,"
            }
        }
        return tags
    }

    /**
     * Public entry point for the type chooser's result. It stores the ids used by releaseTrademark
     * and the label reused by dealDataSuccess, and shows the label.
     */
    fun setSelect(ids: ArrayList<Int>, string: String) {
        trademarkViewModel.trademarkTypeSelect = ids
        trademarkViewModel.trademarkTypeSelectString = string
        requireView().findViewById<TextView>(R.id.tv_trademark_type).text = string
    }
}
