/*
 * Lets the user edit a broker profile, prefilled from a BrokerCenter passed in the launch intent.
 * Tapping the avatar picks one image and uploads it at once; the returned URL is kept in the view
 * model's url and shown in the avatar view. Tapping save checks that all four text fields are
 * filled, then sends them with viewModel.url through upBrokerInfo. On a successful response it
 * posts RefreshBrokerEvent and closes the screen.
 */
package com.mall.taozhao.mine.activity.manager

import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.RefreshBrokerEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.selectImages
import com.mall.taozhao.mine.viewmodel.StoreManagerEditViewModel
import com.mall.taozhao.repos.bean.BrokerCenter
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_broker_manager_edit.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class BrokerManagerEditActivity : BaseVMActivity() {

    /**
     * Holds url, the avatar address sent on save; only a successful upload in selectImage writes
     * it here.
     */
    private val viewModel: StoreManagerEditViewModel by viewModel()

    override fun initView() {
        tv_bar_title.text = "编辑资料"
        rl_back.clickWithTrigger {
            finish()
        }
        iv_avatar.clickWithTrigger {
            selectImage()
        }
        // Fields are checked in order: name, phone, years, introduction. The first empty one shows
        // its prompt and ends the tap, so the user sees one message at a time.
        tv_save.clickWithTrigger {
            val name = et_name.text.toString()
            val transaction = et_transaction.text.toString()
            val year = et_year.text.toString()
            val about = et_about.text.toString()
            if (name.isEmpty()) {
                normalToast("请填写姓名")
                return@clickWithTrigger
            }
            if (transaction.isEmpty()) {
                normalToast("请填写联系电话")
                return@clickWithTrigger
            }
            if (year.isEmpty()) {
                normalToast("请填写从业时间")
                return@clickWithTrigger
            }
            if (about.isEmpty()) {
                normalToast("请填写自我介绍")
                return@clickWithTrigger
            }
            // Argument order is name, year, phone, avatar URL, introduction; year comes before the
            // phone value here.
            viewModel.upBrokerInfo(
                name,
                year,
                transaction,
                viewModel.url,
                about
            ).observe(this, { data ->
                if (data.code.isRequestSuccess()) {
                    // The event is posted before finish() so screens showing broker data can
                    // reload.
                    EventBus.getDefault().post(RefreshBrokerEvent())
                    normalToast("修改成功")
                    finish()
                }
            })
        }

    }

    private fun selectImage() {
        // Picks at most one image, and only the first result is uploaded.
        selectImages(this, 1) { image ->
            viewModel.uploadPhoto(File(image.first().path))
                .observe(this, { data ->
                    if (data.code.isRequestSuccess()) {
                        // Only the first URL in the response is kept, and it replaces any earlier
                        // upload.
                        viewModel.url = data.data.url.first()
                        ImageLoader.loadImage(this@BrokerManagerEditActivity, viewModel.url, iv_avatar)
                    }
                })
        }
    }

    override fun initData() {
        val bundle = intent.extras
        // With no extras or no value under this key, store is null and every field stays empty.
        val store = bundle?.getParcelable<BrokerCenter>("BUNDLE_STORE_CENTER")
        store?.apply {
            // A null avatar is loaded as an empty string.
            val avatar = this.avatar ?: ""
            ImageLoader.loadImage(this@BrokerManagerEditActivity, avatar, iv_avatar)
            et_name.setText(this.full_name)
            et_transaction.setText(this.telphone)
            et_year.setText(this.period)
            et_about.setText(this.about)
        }
    }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun getLayoutId() = R.layout.activity_broker_manager_edit
}
