/*
 * Runs a feedback screen where the user picks a category, types text and attaches uploaded photos,
 * then submits and may be shown a coupon dialog. initData loads the categories into a bottom list
 * popup whose choice sets feedbackSelect and the label tv_feedback, and initView wires the text
 * counter, the buttons and the photo grid. The photos live in the StorePhotoAdapter's data list,
 * which starts with one AddPhoto tile. Uploads insert SelectPhoto items into that list, and
 * submitFeedBack reads their URLs back from the same list. Every server call goes through
 * MyFeedbackViewModel and is observed with this activity as the lifecycle owner.
 */
package com.mall.taozhao.mine.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.BottomListPopupView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.StorePhotoAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.dialog.NewcomerDialog
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.selectImages
import com.mall.taozhao.mine.viewmodel.MyFeedbackViewModel
import com.mall.taozhao.repos.bean.AddPhoto
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.GlideImageLoader
import java.io.File
import kotlinx.android.synthetic.main.activity_my_feedback.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyFeedbackActivity : BaseVMActivity() {

    /**
     * 反馈选择的类型
     */
    private var feedbackSelect: Int = 0
    private val feedbackViewModel: MyFeedbackViewModel by viewModel()
    override fun getLayoutId(): Int = R.layout.activity_my_feedback

    override fun initTitle() {
        tv_bar_title.text = "用户反馈"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    /**
     * Stays null until the category request in initData answers, so tapping the picker does
     * nothing before then.
     */
    private var feedbackDialog: BottomListPopupView? = null

    override fun initView() {
        et_feedback.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Recomputed from the whole text after every edit, so pasting or deleting keeps
                // the count exact; the 50 is only displayed here, not enforced.
                tv_number.text = "${s.toString().length}/50"
            }
        })

        picker.clickWithTrigger {
            hideSoftKeyboard(this)
            feedbackDialog?.show()
        }

        tv_upload.clickWithTrigger {
            // Whitespace-only text counts as non-empty and reaches submitFeedBack, which still
            // checks that a category was chosen.
            et_feedback.text.toString().let {
                if (it.isNotEmpty())
                    //反馈内容
                    submitFeedBack(it)
                else
                    normalToast("请填写反馈内容")
            }
        }
        cl_layout.clickWithTrigger {
            // The block runs only through checkLogin; it posts SwitchFragmentEvent on the default
            // EventBus and then closes this screen.
            checkLogin {
                EventBus.getDefault().post(SwitchFragmentEvent())
                finish()
            }
        }

        //多张照片的适配器
        val photoAdapter = StorePhotoAdapter(arrayListOf(AddPhoto()))

        //商户照片墙
        rv_photo_wall.layoutManager = GridLayoutManager(this, 3)
        rv_photo_wall.adapter = photoAdapter

        // Only these three child ids reach the listener below, and each maps to one action.
        photoAdapter.addChildClickViewIds(R.id.iv_add_photo, R.id.iv_delete_photo, R.id.iv_photo)
        photoAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_add_photo -> selectImage()

                R.id.iv_delete_photo -> deleteImage(position)

                R.id.iv_photo -> {
                    // Treats the tapped item as a SelectPhoto and opens its url in a full-screen
                    // viewer anchored on the tapped ImageView.
                    val selectPhoto = photoAdapter.data[position] as SelectPhoto
                    XPopup.Builder(this)
                        .asImageViewer(view as ImageView, selectPhoto.url, GlideImageLoader())
                        .show()
                }
            }
        }
    }

    private fun dealPicture(pictureList: ArrayList<String>): ArrayList<String> {
        val deImg = arrayListOf<String>()
        pictureList.forEach {
            if (it.contains("x-oss-process")) {
                it.split("?").let { urlList ->
                    if (urlList.isNotEmpty()) deImg.add(urlList.first())
                }
            }
        }
        return deImg
    }

    /**
     * 删除照片
     */
    fun deleteImage(position: Int) {
        //商户照片墙适配器
        val adapter = rv_photo_wall.adapter as StorePhotoAdapter
        adapter.remove(position)
    }

    /**
     * 选择照片
     */
    fun selectImage() {
        // Passes 3 to selectImages; each returned item's path becomes a File, and the whole batch
        // is uploaded in one request.
        selectImages(3) {
            val imageFileList = arrayListOf<File>()
            it.forEach { imageItem ->
                imageFileList.add(File(imageItem.path))
            }
            //上传图片
            uploadImages(imageFileList)
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImages(imageFileList: ArrayList<File>) {
        feedbackViewModel.uploadLicensePhoto(imageFileList).observe(this, {
            if (it.code == 1) {
                //商户照片墙适配器
                val photoAdapter = rv_photo_wall.adapter as StorePhotoAdapter

                // Changes the adapter's own list in place before setList refreshes the grid. Each
                // url is inserted at index 0, so the order flips and the photos sit ahead of the
                // add tile: urls [u1, u2] added to [AddPhoto] give [u2, u1, AddPhoto].
                val photoList = photoAdapter.data
                it.data.url.forEach { url ->
                    val selectPhoto = SelectPhoto()
                    selectPhoto.url = url
                    photoList.add(0, selectPhoto)
                }
                photoAdapter.setList(photoList)
            } else {
                // Any code other than 1 shows the server message and leaves the grid unchanged.
                normalToast(it.msg)
            }
        })
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        feedbackViewModel.getAllCategory().observe(this, {
            it.data.let { list ->
                val strArr = list.map { category -> category.name }.toTypedArray()
                // Rebuilt on each emission; the chosen position indexes the same list, so it
                // stores that category's id and shows its name.
                feedbackDialog = XPopup.Builder(this)
                    .asBottomList(
                        "请选择一项", strArr
                    ) { position, text ->
                        feedbackSelect = list[position].id
                        tv_feedback.text = text
                    }
            }
        })
    }

    /**
     * 反馈
     */
    private fun submitFeedBack(content: String) {
        // feedbackSelect stays 0 until a category is chosen, so 0 blocks submission here.
        if (feedbackSelect == 0) {
            normalToast("请选择要反馈的类型")
            return
        }
        //商户照片墙适配器
        val photoAdapter = rv_photo_wall.adapter as StorePhotoAdapter

        val photoList = photoAdapter.data
        var url_string = ""
        // Only SelectPhoto items contribute, each with a leading comma, so photos a and b give
        // ",a,b" and no photos give an empty string.
        photoList.forEach {
            if (it is SelectPhoto) {
                url_string+=",${it.url}"
            }
        }
        // The success toast and the coupon request follow only a successful reply code.
        feedbackViewModel.submitFeedback(content, "$feedbackSelect", url_string).observe(this, {
            if (it.code.isRequestSuccess()) {
                normalToast("提交成功")
                showCouponDialog()
            }
        })
    }

    private fun showCouponDialog() {
        // Requests coupons with the argument "3"; if the inner data list is empty, no dialog is
        // shown.
        feedbackViewModel.getNewComerCoupon("3").observe(this, {
            if (it.code.isRequestSuccess()) {
                if (it.data.data.isEmpty()) return@observe
                NewcomerDialog(it.data).show(supportFragmentManager, "NEW_COMER")
            }
        })
    }

    override fun getViewModel(): BaseViewModel {
        // Hands the same view model instance to BaseVMActivity.
        return feedbackViewModel
    }
}
