/*
 * Shows the user's profile screen and lets the user log out and edit nickname, avatar, password
 * and company. Each click calls a UserInfoViewModel method that returns an observable result. Each
 * observer checks the response code and acts only on success. Changing the avatar chains three
 * steps: pick an image, upload it, then update the profile with the returned URL. Between onCreate
 * and onDestroy the screen is subscribed to EventBus, refreshing its fields on ReloadUserInfoEvent
 * and closing on PasswordChangeEvent.
 */
package com.mall.taozhao.mine.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.getViewModel

import com.android.library.YLCircleImageView
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.LogoutEvent
import com.mall.taozhao.event.PasswordChangeEvent
import com.mall.taozhao.event.ReloadUserInfoEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.selectImages
import com.mall.taozhao.home.activity.MyCompanyActivity
import com.mall.taozhao.mine.viewmodel.UserInfoViewModel
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger

import java.io.File

import com.lxj.xpopup.XPopup

import kotlin.LazyThreadSafetyMode.NONE

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoActivity : BaseVMActivity() {

    /**
     * The lazy view model uses NONE mode, which does no locking. Every access shown runs on the
     * main thread: view callbacks, LiveData observers and MAIN-mode subscribers. getViewModel at
     * the end hands this same instance to the base class.
     */
    private val userInfoViewModel: UserInfoViewModel by lazy(NONE) { getViewModel(UserInfoViewModel::class) }

    override fun getLayoutId(): Int = R.layout.activity_user_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration must stay paired with unregister in onDestroy. Without that, the bus
        // keeps a reference to the destroyed activity and keeps calling its handlers.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_bar_title)
        tvTitle.text = "我的个人信息"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.tv_logout).clickWithTrigger {
            // A new observer is attached on every tap, bound to this activity's lifecycle. Only a
            // success code posts LogoutEvent and finishes; a failure leaves the screen open.
            userInfoViewModel.doLogout().observe(this, Observer {
                if (isRequestSuccess(it.code)) {
                    EventBus.getDefault().post(LogoutEvent())
                    finish()
                }
            })
        }

        findViewById<ConstraintLayout>(R.id.cl_avatar).clickWithTrigger {
            selectPhotos()
        }
        findViewById<ConstraintLayout>(R.id.cl_nickname).clickWithTrigger {
            // The confirmed text is passed as the first argument of changeUserInfo, with no URL.
            XPopup.Builder(this).asInputConfirm("修改昵称", "请输入昵称") { text ->
                changeUserInfo(text, "")
            }.show()
        }
        findViewById<ConstraintLayout>(R.id.cl_password).clickWithTrigger {
            // hasPassword decides whether the user goes to the change-password screen or the
            // setting-password screen.
            if (userInfoViewModel.hasPassword()) {
                ActivityUtils.startChangePasswordActivity(this)
            } else {
                ActivityUtils.startSettingPassword(this, false)
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_company).clickWithTrigger {
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_CONTENT", true)
            ActivityUtils.startActivityParams(this, MyCompanyActivity::class.java, bundle)
        }
        val tvPassword = findViewById<TextView>(R.id.tv_password)
        // The password description is set only here; the reload handler does not refresh it.
        tvPassword.text = userInfoViewModel.getPasswordDesc()
    }


    /**
     * Shared by the nickname and avatar edits: text carries the nickname and url carries the
     * avatar address. A successful update calls launchUserIndex. The name, phone and avatar views
     * are rewritten by the ReloadUserInfoEvent handler, not here.
     */
    private fun changeUserInfo(text: String, url: String) {
        userInfoViewModel.changeUserInfo(text, url)
            .observe(this, Observer {
                if (isRequestSuccess(it.code)) {
                    userInfoViewModel.launchUserIndex()
                }
            })
    }


    private fun selectPhotos() {
        // Each picked item's path becomes a File, and all of them are collected before uploading.
        selectImages(this, 1) {
            val imgList = arrayListOf<File>()
            for (item in it) {
                imgList.add(File(item.path))
            }
            uploadImages(imgList)
        }
    }

    private fun uploadImages(imageFileList: ArrayList<File>) {
        // Only a list of exactly one file is uploaded; any other size, including zero, does
        // nothing. Example: picking one image gives size 1, so the file is uploaded and the first
        // URL in the response becomes the new avatar.
        if (imageFileList.size == 1) {
            val file = imageFileList.first()
            userInfoViewModel.uploadPhoto(file)
                .observe(this, Observer {
                    if (isRequestSuccess(it.code)) {
                        val uploadUrl = it.data.url
                        changeUserInfo("", uploadUrl.first())
                    }
                })
        }
    }

    /**
     * Repeats the initData refresh. It runs on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadUserInfoEvent?) {
        val tvName = findViewById<TextView>(R.id.tv_user_name)
        tvName.text = userInfoViewModel.nickname
        val tvPhone = findViewById<TextView>(R.id.tv_user_phone)
        tvPhone.text = userInfoViewModel.mobile
        val headerUrl = userInfoViewModel.avatar
        ImageLoader.loadImage(this, headerUrl, findViewById<YLCircleImageView>(R.id.iv_avatar))
    }

    /**
     * A password change closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PasswordChangeEvent?) {
        finish()
    }

    override fun initData() {
        val tvName = findViewById<TextView>(R.id.tv_user_name)
        tvName.text = userInfoViewModel.nickname
        val tvPhone = findViewById<TextView>(R.id.tv_user_phone)
        tvPhone.text = userInfoViewModel.mobile
        val headerUrl = userInfoViewModel.avatar
        ImageLoader.loadImage(this, headerUrl, findViewById<YLCircleImageView>(R.id.iv_avatar))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getViewModel(): BaseViewModel = userInfoViewModel

}
