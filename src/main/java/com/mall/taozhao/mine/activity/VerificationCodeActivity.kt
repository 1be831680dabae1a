/*
 * Logs a user in with a 4-character verification code sent to the phone number passed in the
 * intent extra "phone", which is also shown on screen. The code goes to
 * VerifyCodeViewModel.loginWithVerifyCode. On success it saves the returned user info as JSON and
 * the token into Preference-backed fields, posts LoginSuccessEvent on the default EventBus and
 * closes the screen.
 */
package com.mall.taozhao.mine.activity

import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.LoginSuccessEvent
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.VerifyCodeViewModel
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_verification_code.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerificationCodeActivity : BaseVMActivity() {


    private var mPhone = ""
    private val mViewModel: VerifyCodeViewModel by viewModel()
    /**
     * Delegated to Preference under "PRE_USER_INFO", so each assignment is stored under that key
     * rather than held only in this instance.
     */
    private var mUserInfo by Preference("PRE_USER_INFO", "")
    private var mToken by Preference("PRE_TOKEN", "")


    override fun getViewModel(): BaseViewModel = mViewModel


    override fun getLayoutId(): Int = R.layout.activity_verification_code

    override fun initView() {
        rl_back.clickWithTrigger {
            finish()
        }

        tv_login.clickWithTrigger {
            val code = verify_et.text.toString()
            (code.isNotEmpty() && code.length == 4).yes { doLogin(code) }.otherWise {
                infoToast("请正确填写验证码")
            }
        }


    }

    private fun doLogin(verifyCode: String) {
        // Every emission of the returned LiveData runs this block while the activity is active; a
        // response whose code fails isRequestSuccess is ignored here and the screen stays open.
        mViewModel.loginWithVerifyCode(mPhone, verifyCode, "").observe(this, Observer {
            isRequestSuccess(it.code).yes {
                val userInfo = it.data.userinfo
                // User info is kept as a Gson JSON string, so any reader of this preference must
                // deserialize it.
                mUserInfo = Gson().toJson(userInfo)
                mToken = userInfo.token
                EventBus.getDefault().post(LoginSuccessEvent())
                finish()
            }
        })
    }

    override fun initData() {
        // A missing intent or extra yields an empty string, and that empty phone would then be
        // sent to login.
        mPhone = intent?.extras?.getString("phone").orEmpty()
        et_transaction.text = this.mPhone
    }
}
