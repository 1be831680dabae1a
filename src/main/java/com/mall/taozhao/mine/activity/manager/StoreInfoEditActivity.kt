/*
 * Screen for editing a store's name, address, phone and photo wall, then saving it. initData reads
 * the store from the intent extras into the view model, then fills the text fields and the photo
 * grid. initData uses the grid adapter that initView sets up. The grid holds SelectPhoto items
 * with URLs, followed by an AddPhoto placeholder that acts as the add button. Picked images are
 * uploaded through the view model and their returned URLs are put at the front of the grid. Saving
 * checks the fields, joins the photo URLs into one comma-separated string and calls upStoreInfo;
 * on success it posts ReloadStoreEvent and closes.
 */
package com.mall.taozhao.mine.activity.manager

import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.StorePhotoAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.ReloadStoreEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.selectImages
import com.mall.taozhao.mine.viewmodel.StoreInfoEditViewModel
import com.mall.taozhao.repos.bean.AddPhoto
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.GlideImageLoader

import java.io.File

import kotlinx.android.synthetic.main.activity_store_info_edit.*

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class StoreInfoEditActivity : BaseVMActivity() {
    val viewModel: StoreInfoEditViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = viewModel

    override fun getLayoutId() = R.layout.activity_store_info_edit

    /**
     * 初始化View
     */
    override fun initView() {
        //设置标题栏
        tv_bar_title.text = "我的门店"

        rl_back.clickWithTrigger {
            finish()
        }

        iv_edit.clickWithTrigger { selectImage() }

        tv_save.clickWithTrigger {
            //门店名称
            val name = et_name.text.toString()
            //门店地址
            val address = et_address.text.toString()
            //电话号码
            val phone = et_transaction.text.toString()
            val adapter = rv_photo_wall.adapter as StorePhotoAdapter
            when {
                name.isEmpty() -> {
                    normalToast("请填写门店名称")
                }
                address.isEmpty() -> {
                    normalToast("请填写门店地址")
                }
                phone.isEmpty() -> {
                    normalToast("请填写电话号码")
                }
                // A size of 1 means only the AddPhoto placeholder is left, so no photo has been
                // chosen.
                adapter.data.size == 1 -> {
                    normalToast("请选择一张图片")
                }
                else -> {
                    // Each URL gets a leading comma, so URLs a and b build ",a,b", and
                    // replaceFirst below strips the first comma to send "a,b".
                    var str = ""
                    //最后一项是添加图片的占位项
                    adapter.data.dropLast(1).forEach {
                        str += ",${(it as SelectPhoto).url}"
                    }
                    //开始保存门店信息
                    viewModel.storeCenter?.apply {
                        viewModel.upStoreInfo(name, str.replaceFirst(",", ""), address, phone)
                            .observe(this@StoreInfoEditActivity, Observer {
                                if (isRequestSuccess(it.code)) {
                                    //保存成功
                                    EventBus.getDefault().post(ReloadStoreEvent())
                                    normalToast("修改成功")
                                    finish()
                                }
                            })
                    }
                }
            }
        }

        // The grid starts with just the AddPhoto placeholder, so an empty store still shows the
        // add button.
        val adapter = StorePhotoAdapter(arrayListOf(AddPhoto()))
        rv_photo_wall.layoutManager = GridLayoutManager(this, 3)
        rv_photo_wall.adapter = adapter
        // Only these registered child ids trigger the item child click listener below.
        adapter.addChildClickViewIds(R.id.iv_add_photo, R.id.iv_delete, R.id.iv_photo)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_add_photo -> {
                    selectImage()
                }
                R.id.iv_delete -> {
                    deleteImage(position)
                }
                R.id.iv_photo -> {
                    // The cast assumes iv_photo is only tapped on SelectPhoto items, never on the
                    // placeholder.
                    val photo = adapter.data[position] as SelectPhoto
                    XPopup.Builder(this)
                        .asImageViewer(view as ImageView, photo.url, GlideImageLoader())
                        .show()
                }
            }
        }
    }

    /**
     * 删除图片
     * @param position 删除的位置
     */
    private fun deleteImage(position: Int) {
        val recyclerView = this@StoreInfoEditActivity.rv_photo_wall
        val adapter = recyclerView.adapter as StorePhotoAdapter
        adapter.remove(position)

    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // If the extra is missing, storeCenter is null, and the fields and grid stay empty.
        viewModel.storeCenter = intent.extras?.getParcelable("BUNDLE_STORE_CENTER")
        viewModel.storeCenter?.apply {
            if (picture_xj.isNotEmpty()) {
                //处理数据
                val pictureList = dealPicture(picture_xj)
                pictureList.forEach {
                    val temp = SelectPhoto().apply {
                        url = it
                    }
                    val adapter = rv_photo_wall.adapter as StorePhotoAdapter
                    // Each photo is inserted just before the AddPhoto placeholder, so the shown
                    // order matches pictureList and the placeholder stays last.
                    adapter.addData(adapter.data.size - 1, temp)
                }
            }
            et_name.setText(name)
            et_address.setText(address)
            et_transaction.setText(telphone)
        }
    }

    /**
     * 处理下服务器返回的图片，去掉图片处理参数
     */
    private fun dealPicture(pictureList:ArrayList<String>) :ArrayList<String>{
        val temp = ArrayList<String>()
        pictureList.forEach {
            // URLs containing "x-oss-process" are cut at the first "?", so
            // "h/p.jpg?x-oss-process=x" becomes "h/p.jpg"; other URLs are kept unchanged.
            it.takeIf { net ->
                net.contains("x-oss-process")
            }?.apply {
                val list = split("?")
                // split always returns at least one element, so first() is always the part before
                // any "?".
                if (list.isNotEmpty())
                    temp.add(list.first())
            } ?: temp.add(it)
        }
        return temp
    }

    /**
     * 选择图片并上传
     */
    private fun selectImage(){
        selectImages(this,3) {
            // Each picked image is turned into a File from its path, and the whole batch is
            // uploaded in one call.
            val imageFileList = ArrayList<File>().apply {
                it.forEach { image ->
                    add(File(image.path))
                }
            }
            uploadImages(imageFileList)
        }
    }


    /**
     * 上传图片
     * @param imageFileList 图片列表
     */
    private fun uploadImages(imageFileList: ArrayList<File>) {
        viewModel.uploadLicensePhoto(imageFileList).observe(this, Observer { result ->
            when (result.code) {
                // Here success is recognized only by code 1, while saving checks isRequestSuccess
                // instead.
                1 -> {
                    //上传成功
                    val adapter = rv_photo_wall.adapter as StorePhotoAdapter
                    val list = adapter.data
                    val data = result.data
                    val urlList = data.url
                    urlList.forEach {
                        val temp = SelectPhoto().apply {
                            url = it
                        }
                        // Each URL is inserted at index 0, so a returned batch [a, b] shows as b,
                        // a ahead of the earlier photos, and the placeholder stays at the end.
                        list.add(0, temp)
                    }
                    // The list is the adapter's own data, so this call mainly refreshes the grid
                    // after the inserts.
                    adapter.setList(list)
                }
                else -> {
                    //上传失败
                    normalToast(result.msg)
                }
            }
        })
    }
}
