/*
 * Phone-number login screen that binds a lazily created UserLoginData to the layout, loads an
 * image captcha through UserLoginViewModel and, once the phone and captcha text are filled in,
 * requests an SMS code. On a successful response it opens the verification screen with the phone
 * number and closes itself. Registering on EventBus in onCreate and unregistering in onDestroy
 * lets a LoginSuccessEvent close this screen while it is alive.
 */
package com.mall.taozhao.mine.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseDataBindVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.databinding.ActivityLoginForPhoneBinding
import com.mall.taozhao.event.LoginSuccessEvent
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.mine.viewmodel.UserLoginViewModel
import com.mall.taozhao.repos.bean.UserLoginData
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_login_for_phone.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginForPhoneActivity : BaseDataBindVMActivity<ActivityLoginForPhoneBinding>() {

    private val userLoginViewModel: UserLoginViewModel by viewModel()

    /**
     * One holder shared by the data binding (initData) and the click handlers, so text typed into
     * bound fields is what the handlers read.
     */
    private val mUserLoginData by lazy { UserLoginData() }

    private var sn: String = ""

    override fun initTitle() {

        //返回
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        //登录密码
        tv_password.clickWithTrigger {
            finish()
        }

        //注册
        tv_register.clickWithTrigger {
            ARouter.getInstance()
                .build("/mine/registerActivity")
                .navigation()
        }

        //获取验证码
        tv_get_verify.clickWithTrigger {
            val phone = mUserLoginData.phone.get().toString()
            val verify = mUserLoginData.verify.get().toString()
            // The phone is checked before the captcha, so only one toast shows: an empty phone
            // with an empty captcha reports the phone only.
            if (phone.isEmpty()) {
                infoToast("请填写手机号码")
            } else if (verify.isEmpty()) {
                infoToast("请填写验证码")
            } else {
                sendMsm(phone, verify)
            }

        }

        //用户协议
        tv_protocol.clickWithTrigger {
            ARouter.getInstance().build("/home/richTextActivity")
                .withString("BUNDLE_ARTICLE", "示例用户协议")
                .withString("BUNDLE_ID", "16")
                .navigation()
        }

        //隐私政策
        tv_privacy.clickWithTrigger {
            ARouter.getInstance().build("/home/richTextActivity")
                .withString("BUNDLE_ARTICLE", "示例隐私政策")
                .withString("BUNDLE_ID", "17")
                .navigation()
        }

        //重新获取验证码
        iv_captcha_code.clickWithTrigger {
            loadCaptcha()
        }

        // Only a non-empty extra overwrites the phone field; a missing or empty one leaves it as
        // it is.
        intent.extras?.getString("BUNDLE_PHONE")?.takeIf { it.isNotEmpty() }?.apply {
            mUserLoginData.phone.set(this)
        }

        // The first captcha is fetched during setup, and tapping the image fetches another.
        loadCaptcha()
    }

    private fun loadCaptcha() {

        userLoginViewModel.loadCaptcha().observe(this) {
            var byte = it.bytes()
            // The response bytes are decoded as an image; BitmapFactory returns null for bytes
            // that are not one, which leaves the view with no image.
            var bitmap = BitmapFactory.decodeByteArray(byte, 0, byte.size)
            runOnUiThread {
                iv_captcha_code.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * 发送短信
     * @param phone
     * @param vertify
     */
    private fun sendMsm(
        phone: String,
        vertify: String
    ) {
        userLoginViewModel.sendMsm(phone, "mobilelogin", vertify)
            .observe(this) {
                it.apply {
                    // Only a success code shows the server message and moves on; any other code
                    // gives no feedback here.
                    if (code.isRequestSuccess()) {
                        infoToast(msg)
                        ActivityUtils.startVerifyActivity(
                            this@LoginForPhoneActivity,
                            mUserLoginData.phone.get().toString()
                        )
                        // Finishing after starting the verification screen keeps Back from
                        // returning to this form.
                        finish()

                    }
                }
            }
    }

    override fun initData() {
        mDataBind.userLogin = mUserLoginData
    }

    /**
     * MAIN thread mode makes finish run on the main thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginSuccessEvent?) {
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hands the same injected view model to the base class.
     */
    override fun getViewModel(): BaseViewModel {
        return userLoginViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_for_phone
    }
}
