/*
 * Runs the password login screen. It checks that the phone and password fields are filled, sends
 * them through the view model, and on success saves the returned user info as JSON and its token,
 * then posts a LoginSuccessEvent and closes. The activity is registered on the default EventBus
 * from onCreate until onDestroy, so a success event posted by any screen, this one included, also
 * closes it. The other controls open phone login, password reset, the agreement and privacy pages,
 * and registration.
 */
package com.mall.taozhao.mine.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.LoginSuccessEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.mine.viewmodel.UserPasswordViewModel
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_login_for_password.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginForPasswordActivity : BaseVMActivity() {

    private val mViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel(UserPasswordViewModel::class) }
    /**
     * Delegated to Preference, so assigning this property writes persistent storage; it reads an
     * empty string until a login succeeds.
     */
    private var mUserInfo by Preference("PRE_USER_INFO", "")
    private var mToken by Preference("PRE_TOKEN", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_for_password
    }

    override fun initTitle() {

        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {

        tv_phone.setOnClickListener {
            val intent = Intent(this, LoginForPhoneActivity::class.java)
            val bundle = Bundle()
            // Passes the typed phone number, even if empty, so the phone-login screen can receive
            // it.
            bundle.putString("BUNDLE_PHONE", et_transaction.text.toString())
            intent.putExtras(bundle)
            startActivity(intent)
        }


        tv_login.clickWithTrigger {
            val phone = et_transaction.text.toString()
            val password = et_password.getText()
            // Success here means a check failed and a toast was shown, and OtherWise means the
            // flow continues. With an empty phone, only the phone toast appears; with a phone but
            // no password, only the password toast appears; when both are filled, doLogin runs.
            val phoneCheck = if (phone.isEmpty()) {
                infoToast("请填写手机号码")
                Success(Unit)
            } else {
                OtherWise
            }
            when (phoneCheck) {
                is Success -> Unit
                OtherWise -> {
                    val passwordCheck = if (password.isEmpty()) {
                        infoToast("请填写密码")
                        Success(Unit)
                    } else {
                        OtherWise
                    }
                    when (passwordCheck) {
                        is Success -> Unit
                        OtherWise -> doLogin(phone, password)
                    }
                }
            }
        }

        et_password.registerForgetPasswordClick {
            ActivityUtils.startSettingPassword(this, true)
        }

        tv_protocol.clickWithTrigger {
            ARouter.getInstance().build("/home/richTextActivity")
                .withString("BUNDLE_ARTICLE", "好照用户协议")
                .withString("BUNDLE_ID", "16")
                .navigation()

        }

        tv_privacy.clickWithTrigger {
            ARouter.getInstance().build("/home/richTextActivity")
                .withString("BUNDLE_ARTICLE", "好照隐私政策")
                .withString("BUNDLE_ID", "17")
                .navigation()
        }

        tv_register.clickWithTrigger {
            ARouter.getInstance().build("/mine/registerActivity").navigation()
        }

    }

    private fun doLogin(phone: String, password: String) {
        // Each tap that passes the checks observes a new result for this activity's lifecycle.
        mViewModel.doLoginWithPassword(phone, password, "1").observe(this, Observer {
            when (it.code) {
                1 -> {
                    val userInfo = it.data.userinfo
                    val json = Gson().toJson(userInfo)
                    // The user JSON and the token are written before the event is posted, so
                    // subscribers that read the preferences see the new session.
                    mUserInfo = json
                    mToken = userInfo.token
                    EventBus.getDefault().post(LoginSuccessEvent())
                    finish()
                }
                else -> {
                    // An unregistered account is sent to the registration page
                    if (it.msg.contains("未注册")) {
                        tv_register.performClick()
                    }
                }
            }
        })
    }

    /**
     * Delivered on the main thread; any LoginSuccessEvent closes this screen, such as one posted
     * after logging in through another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginSuccessEvent?) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hands the lazily created view model to the base activity.
     */
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }
}
