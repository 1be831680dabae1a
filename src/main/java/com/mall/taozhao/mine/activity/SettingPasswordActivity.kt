/*
 * Screen for setting a login password, or resetting a forgotten one, by SMS code. On open it fills
 * in the mobile number held by the view model, loads a captcha image and picks the title from an
 * intent flag. Requesting a code sends the mobile, the typed captcha and "resetpwd". Success
 * starts a 120-second resend countdown, while certain failures redirect to registration.
 * Confirming sends the mobile, the code and the password, and on success stores the password flag
 * and closes. The countdown is cancelled in onDestroy.
 */
package com.mall.taozhao.mine.activity

import android.graphics.BitmapFactory
import android.os.CountDownTimer
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.viewmodel.SettingPasswordViewModel
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_setting_password.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *@description 功能:修改或设置密码
 *
 */
class SettingPasswordActivity : BaseVMActivity() {

    private val settingViewModel by viewModel<SettingPasswordViewModel>()

    override fun getViewModel(): BaseViewModel {
        return settingViewModel
    }

    /**
     * Read from the intent on every access; missing extras or a missing key give false, so the
     * default is the set-password title.
     */
    private val isForgetPassword: Boolean
        get() = intent.extras?.getBoolean("BUNDLE_FORGET_PASSWORD") ?: false

    override fun initView() {
        rl_back.clickWithTrigger {
            finish()
        }
        // The field is pre-filled only when the view model holds a non-empty mobile; otherwise it
        // stays as the layout leaves it.
        if (settingViewModel.mobile.isNotEmpty()) {
            et_transaction.setText(settingViewModel.mobile)
        }
        tv_verify.clickWithTrigger {
            val mobile = et_transaction.text.toString()
            // Only the mobile is checked here; the captcha text goes to sendMsg as typed, even
            // when empty.
            if (mobile.isEmpty()) {
                normalToast("请输入手机号码")
            } else {
                sendMsg()
            }
        }
        tv_confirm.clickWithTrigger {
            val code = et_verify.text.toString()
            val pwd = et_password.getText()
            // If either field is empty, the tap does nothing and shows no message.
            if (code.isNotEmpty() && pwd.isNotEmpty()) {
                settingViewModel.resetPassword(et_transaction.text.toString(), code, pwd).observe(this) {
                    if (it.code.isRequestSuccess()) {
                        normalToast("修改成功")
                        // Assigning through the Preference delegate stores "1" under
                        // PRE_USER_IS_PWD.
                        isPwd = "1"
                        finish()
                    }
                }
            }
        }
        iv_captcha_code.clickWithTrigger {
            loadCaptcha()
        }
        // The captcha is loaded once when the screen opens; tapping the image loads a new one.
        loadCaptcha()
        when (isForgetPassword) {
            true -> {
                tv_bar_title.text = "忘记密码"
                et_password.setHintText("请输入新密码")
            }
            else -> tv_bar_title.text = "设置密码"
        }
    }

    private fun sendMsg() {
        val mobile = et_transaction.text.toString()
        val captcha = et_captcha.text.toString()
        settingViewModel.sendMsm(mobile, "resetpwd", captcha).observe(this) {
            when {
                it.code.isRequestSuccess() -> countDown()
                else -> checkUnRegistered(it)
            }
        }
    }

    private fun loadCaptcha() {
        settingViewModel.loadCaptcha().observe(this) {
            val bytes = it.bytes()
            // Turns the response body bytes into the image shown beside the captcha field.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            runOnUiThread {
                iv_captcha_code.setImageBitmap(bitmap)
            }
        }
    }

    private fun checkUnRegistered(it: ResponseData<*>) {
        // A failure whose message contains neither marker does nothing, and the resend button
        // stays enabled.
        if (it.msg.contains("未注册") || it.msg.contains("found")) {
            ARouter.getInstance().build("/mine/registerActivity").navigation()
            finish()
        }
    }

    var isPwd: String by Preference("PRE_USER_IS_PWD", "")

    private var timer: CountDownTimer? = null

    private fun countDown() {
        // The timer runs 120000 ms with 1000 ms ticks, so the label counts down in seconds; for
        // example, 119500 ms left shows 119.
        timer = object : CountDownTimer(120000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_verify.isEnabled = false
                tv_verify.text = "已发送(${millisUntilFinished / 1000})"
            }

            override fun onFinish() {
                tv_verify.isEnabled = true
                tv_verify.text = "重新获取验证码"
            }
        }.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_password
    }

    override fun onDestroy() {
        // Cancelling the timer stops its callbacks from touching tv_verify after the screen is
        // destroyed.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }
}
