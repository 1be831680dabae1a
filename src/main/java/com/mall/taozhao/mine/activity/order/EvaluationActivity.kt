/*
 * Shows a comment form for one order, with the goods cover and name from the route extras, a text
 * box, two star ratings and a photo grid. The grid starts with a single AddPhoto item. Each pick
 * of images is uploaded, and every returned URL is added as a SelectPhoto in front of the existing
 * items. On confirm, the text, a comma-joined list of photo URLs and both ratings go to the view
 * model's addComment. A successful reply posts NeedReloadEvent and closes the screen.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.mall.taozhao.R
import com.mall.taozhao.adapter.EvaluationPhotoAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.selectImages
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.EvaluationViewModel
import com.mall.taozhao.repos.bean.AddPhoto
import com.mall.taozhao.repos.bean.SelectPhoto
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 评论界面
 */
@Route(path = "/order/evaluationActivity")
class EvaluationActivity : BaseVMActivity() {

    /**
     * Holds the order id, title and picture copied from the extras, and runs the comment and
     * upload requests.
     */
    val evaluationViewModel by viewModel<EvaluationViewModel>()

    override fun initData() {
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "评价"

        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_confirm).clickWithTrigger {
            conformComment()
        }
        withInformation()
        setupPhotoView()
    }

    private fun conformComment() {
        // The text is trimmed, so a box holding only spaces gets the toast instead of being
        // submitted.
        findViewById<EditText>(R.id.et_content).text.toString().trim().isNotEmpty().yes {
            addComment(findViewById<EditText>(R.id.et_content).text.toString().trim())
        }.otherWise {
            normalToast("请填写评价")
        }
    }

    private fun addComment(content: String) {
        evaluationViewModel.addComment(
            content,
            getPicture(),
            findViewById<SimpleRatingBar>(R.id.broker_rating_bar).rating.toString(),
            findViewById<SimpleRatingBar>(R.id.store_rating_bar).rating.toString()
        ).observe(this) {
            // Only a successful code closes the screen; any other reply leaves the form open with
            // nothing shown here.
            it.code.isRequestSuccess().yes {
                EventBus.getDefault().post(NeedReloadEvent())
                normalToast("评价成功")
                finish()
            }
        }
    }

    private fun withInformation() {
        // Without extras nothing is copied and the header stays empty; a null picture is loaded as
        // an empty path.
        intent.extras?.let {
            evaluationViewModel.id = it.getString("BUNDLE_ORDER_ID")
            evaluationViewModel.title = it.getString("BUNDLE_GOODS_NAME")
            evaluationViewModel.picture = it.getString("BUNDLE_GOODS_PICTURE")
            ImageLoader.loadImage(this,evaluationViewModel.picture?:"",findViewById<ImageView>(R.id.iv_cover))
            findViewById<TextView>(R.id.tv_name).text = evaluationViewModel.title
        }
    }

    private fun setupPhotoView() {
        val evaluationPhotoAdapter =
            EvaluationPhotoAdapter(arrayListOf<MultiItemEntity>().apply { add(AddPhoto()) })
        // Four columns, with the add tile sitting after the uploaded photos.
        findViewById<RecyclerView>(R.id.rv_photo).layoutManager = GridLayoutManager(this,4)
        findViewById<RecyclerView>(R.id.rv_photo).adapter = evaluationPhotoAdapter
        evaluationPhotoAdapter.addChildClickViewIds(R.id.iv_add_photo, R.id.iv_delete_photo)
        evaluationPhotoAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_add_photo -> {
                    selectImages()
                }
                R.id.iv_delete_photo -> {
                    // Removes the item at the tapped position straight from the adapter's list,
                    // then redraws the whole grid.
                    evaluationPhotoAdapter.data.removeAt(position)
                    evaluationPhotoAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun selectImages() {
        selectImages(this,3) {
            val files = arrayListOf<File>()
            it.forEach { image ->
                files.add(File(image.path))
            }
            // All files from one pick go up in a single request.
            uploadImages(files)
        }
    }

    private fun uploadImages(imageFileList: ArrayList<File>) {
        evaluationViewModel.uploadLicensePhoto(imageFileList).observe(this) {
            val evaluationPhotoAdapter =
                findViewById<RecyclerView>(R.id.rv_photo).adapter as EvaluationPhotoAdapter
            // Code 1 is treated as success here; any other code shows the server message and
            // leaves the grid unchanged.
            when (it.code) {
                1 -> {
                    val list = evaluationPhotoAdapter.data
                    it.data.url.forEach {url ->
                        val photo = SelectPhoto()
                        photo.url = url
                        // Inserting at index 0 reverses the returned order: URLs x, y give the
                        // list y, x, AddPhoto.
                        list.add(0,photo)
                    }
                    evaluationPhotoAdapter.setList(list)
                }
                else -> normalToast(it.msg)
            }
        }
    }

    private fun getPicture(): String {
        val evaluationPhotoAdapter =
            findViewById<RecyclerView>(R.id.rv_photo).adapter as EvaluationPhotoAdapter
        var url = ""
        // A size of 1 means only the add tile is present, so an empty string is sent.
        if (evaluationPhotoAdapter.data.size > 1) {
            // Skips itemType 1 entries on a copy, leaving the adapter's data intact, so every
            // remaining item is cast to SelectPhoto below.
            val photos = evaluationPhotoAdapter.data.filterNot { it.itemType == 1 }

            photos.forEach {
                it as SelectPhoto
                // Prepending restores upload order, with a comma after each URL: y, x gives "y,"
                // and then "x,y,".
                url = "${it.url}," + url
            }
        }

        return url
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluation
    }

}
