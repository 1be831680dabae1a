/*
 * Registration screen: the user enters an image captcha and a phone number to request an SMS code,
 * then submits the code, phone, optional invite code and optional password through
 * RegisterViewModel. A successful send starts a 60-second countdown on the send button. A failed
 * send whose message contains "注册" opens the phone login screen instead. A successful registration
 * stores the user info and token through Preference, posts LoginSuccessEvent and closes this
 * screen. The countdown timer is kept in a field so onDestroy can cancel it.
 */
package com.mall.taozhao.mine.activity

import android.content.Intent
import android.os.Bundle
import android.graphics.BitmapFactory
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.LoginSuccessEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.RegisterViewModel
import com.mall.taozhao.utils.CountDownTimerUtils
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.PasswordEditTextLayout

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/mine/registerActivity")
class RegisterActivity : BaseVMActivity() {

    /**
     * Both properties delegate to Preference under these keys with empty-string defaults, so each
     * assignment goes through Preference instead of staying in this activity.
     */
    private var mUserInfo by Preference("PRE_USER_INFO", "")
    private var mToken by Preference("PRE_TOKEN", "")

    private val viewModel: RegisterViewModel by viewModel()

    override fun getLayoutId() = R.layout.activity_register

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "注册账号"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    private var sn = ""
    override fun initView() {
        //发送验证码
        findViewById<TextView>(R.id.tv_verify).clickWithTrigger {
            val phone = findViewById<EditText>(R.id.et_transaction).text.toString().trim()
            // A blank phone number does nothing, with no message to the user.
            if (phone.isNotEmpty()) {
                sendMsm(phone)
            }
        }
        //确认并登陆
        findViewById<TextView>(R.id.tv_confirm).clickWithTrigger {
            // Submission happens only when the agreement box is checked; otherwise only a toast is
            // shown.
            findViewById<CheckBox>(R.id.cb_check).isChecked.yes {
                confirmVerifyCode()
            }.otherwise {
                normalToast("请同意")
            }
        }

        findViewById<TextView>(R.id.tv_protocol).clickWithTrigger {
            ARouter.getInstance()
                .build("/home/richTextActivity")
                .withString("BUNDLE_ARTICLE", "好照用户协议")
                .withString("BUNDLE_ID", "16")
                .navigation()
        }

        findViewById<TextView>(R.id.tv_privacy).clickWithTrigger {
            ARouter.getInstance()
                .build("/home/richTextActivity")
                .withString("BUNDLE_ARTICLE", "好照隐私政策")
                .withString("BUNDLE_ID", "17")
                .navigation()
        }

        findViewById<ImageView>(R.id.iv_captcha_code).clickWithTrigger {
            loadCaptcha()
        }
        // The captcha is fetched once when the view is set up, and again on every tap of the
        // image.
        loadCaptcha()
    }

    //确认并登陆
    private fun confirmVerifyCode() {
        val verifyCode = findViewById<EditText>(R.id.et_verify).text.toString().trim()
        val phoneNum = findViewById<EditText>(R.id.et_transaction).text.toString().trim()
        val inviteCode = findViewById<EditText>(R.id.et_invite).text.toString().trim()
        var password: String? = findViewById<PasswordEditTextLayout>(R.id.et_password).getText().trim()
        // A blank password is turned into null, so the view model gets null instead of an empty
        // string.
        if (password.isNullOrEmpty()) password = null

        // Nothing is sent unless both the code and the phone are filled in; the invite code may be
        // empty.
        if (verifyCode.isNotEmpty() && phoneNum.isNotEmpty()) {
            viewModel.loginWithVerifyCode(
                phoneNum,
                verifyCode,
                inviteCode,
                password
            ).observe(this, Observer {
                // Responses that are not successful are ignored here and show no message.
                if (it.code.isRequestSuccess()) {
                    it.data.userinfo.let {
                        // The whole userinfo object is saved as JSON, and its token is also saved
                        // on its own. The event is posted before finish so listeners hear of the
                        // login.
                        mUserInfo = Gson().toJson(it)
                        mToken = it.token
                        EventBus.getDefault().post(LoginSuccessEvent())
                        finish()
                    }
                }
            })
        }
    }

    private fun loadCaptcha() {
        viewModel.loadCaptcha()
            .observe(this, androidx.lifecycle.Observer {
                val data = it.bytes()
                // decodeByteArray returns null for bytes it cannot decode, and the image view then
                // shows nothing.
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                runOnUiThread {
                    findViewById<ImageView>(R.id.iv_captcha_code).setImageBitmap(bitmap)
                }
            })
    }

    private var timer: CountDownTimerUtils? = null

    private fun sendMsm(phoneNum: String) {
        // The typed captcha is sent with the phone number and the "register" purpose.
        val code = findViewById<EditText>(R.id.et_captcha).text.toString().trim()
        viewModel.sendMsm(
            phoneNum,
            "register",
            code
        ).observe(this, Observer {
            it.code.isRequestSuccess().yes {
                // The timer runs 60000 ms in 1000 ms steps on the send button, which makes 60
                // ticks.
                val instance = CountDownTimerUtils(findViewById<TextView>(R.id.tv_verify), 60000, 1000)
                instance.start()
                timer = instance
            }.otherwise {
                // the phone number is already registered: go to the login screen instead
                if (it.msg.contains("注册")) {
                    goLogin(phoneNum)
                    finish()
                }
            }
        })
    }

    private fun goLogin(phoneNum: String) {
        // The phone number is passed in the BUNDLE_PHONE extra, so the user does not have to type
        // it again.
        val intent = Intent(this, LoginForPhoneActivity::class.java)
        val bundle = Bundle().apply {
            putString("BUNDLE_PHONE", phoneNum)
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onDestroy() {
        // The countdown is cancelled before super.onDestroy, so it stops updating the button once
        // the screen is gone.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }
}
