/*
 * Reads the old password, the new password and its confirmation, and passes them to
 * ChangePasswordViewModel. On success it posts PasswordChangeEvent so subscribers learn of the
 * change, shows the returned message and closes. A separate link sends users who forgot the old
 * password to the password-setting screen instead.
 */
package com.mall.taozhao.mine.activity

import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.PasswordChangeEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.viewmodel.ChangePasswordViewModel
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_change_password.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ChangePasswordActivity : BaseVMActivity() {
    private val changePasswordViewModel: ChangePasswordViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(ChangePasswordViewModel::class)
    }

    override fun initTitle() {
        tv_bar_title.text = "修改密码"
        rl_back.clickWithTrigger { finish() }
    }

    override fun initView() {
        // Each tap sends a new request with the trimmed values, so leading and trailing spaces are
        // dropped; no checks on the values are made here.
        tv_confirm.setOnClickListener {
            val oldPassword = et_password.text.trim().toString()
            val newPassword = et_new_password.text.trim().toString()
            val newPasswordConfirm = et_new_password_confirm.text.trim().toString()
            changePasswordViewModel.changePassword(oldPassword, newPassword, newPasswordConfirm).observe(this) {
                // On failure nothing happens here and the screen stays open.
                if (it.code.isRequestSuccess()) {
                    EventBus.getDefault().post(PasswordChangeEvent())
                    normalToast(it.msg)
                    finish()
                }
            }
        }

        tv_forget_password1.clickWithTrigger {
            // This screen is finished after launching the setting flow, so going back from that
            // flow does not return here.
            ActivityUtils.startSettingPassword(this, true)
            finish()
        }
    }

    override fun getViewModel(): BaseViewModel = changePasswordViewModel

    override fun getLayoutId(): Int = R.layout.activity_change_password
}
