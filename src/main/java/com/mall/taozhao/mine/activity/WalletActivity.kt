/*
 * Wallet screen that shows balance, points and real-name status, and opens the withdraw, top-up,
 * record and verification screens. It registers with EventBus in onCreate and unregisters in
 * onDestroy, and handles events on the main thread. A verification-success event reloads the data,
 * while go-home and switch-fragment events close the screen. initView sets up the clicks and the
 * verification card from the stored flag. initData observes the wallet LiveData, which supplies
 * the Identity that the verified card later opens, and then runs the newcomer coupon check.
 */
package com.mall.taozhao.mine.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.dialog.NewcomerDialog
import com.mall.taozhao.event.GoHomeEvent
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.event.VerifiedSuccessEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.round
import com.mall.taozhao.home.activity.WithDrawActivity
import com.mall.taozhao.mine.viewmodel.MyWalletViewModel
import com.mall.taozhao.repos.bean.Identity
import com.mall.taozhao.repos.bean.NewComerCoupon
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Wallet
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_my_wallet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class WalletActivity : BaseVMActivity() {
    override fun getViewModel(): BaseViewModel = walletViewModel

    override fun getLayoutId(): Int = R.layout.activity_my_wallet

    /**
     * Resolved through Koin and also returned by getViewModel, so the base class and this screen
     * share one instance.
     */
    private val walletViewModel: MyWalletViewModel by viewModel()

    /**
     * Set only by the wallet observer, so a click on the verified card does nothing until wallet
     * data has arrived.
     */
    private var identity: Identity? = null

    private var avatar: String by Preference("PRE_AVATAR", "")
    private var nickname: String by Preference("PRE_NICKNAME", "")
    /**
     * Only the value "1" counts as verified, and any other value, including the empty default,
     * shows the unverified card.
     */
    private var isIdentity : String by Preference("PRE_USER_IS_IDENTITY","")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration none of the subscriber methods below would ever be called.
        EventBus.getDefault().register(this)
    }


    override fun initTitle() {
        val title: TextView = findViewById(R.id.tv_bar_title)
        title.text = "钱包"

        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {


        rl_withdraw.clickWithTrigger {
            startActivity(Intent(this, WithDrawActivity::class.java))
        }


        rl_top_up.clickWithTrigger {
            startActivity(Intent(this, TopUpActivity::class.java))
        }

        tv_balance_detail.clickWithTrigger {
            // Passes the currently displayed text, which is the layout's initial text if the
            // wallet has not loaded yet.
            val money = tv_balance.text.toString()
            ARouter.getInstance().build("/mine/walletRecordActivity")
                .withString("BUNDLE_MONEY", money)
                .withBoolean("BUNDLE_TYPE", true)
                .navigation()
        }

        tv_point_detail.clickWithTrigger {
            val money = tv_point.text.toString()
            // The flag is false here and true for the balance, which is how the record screen
            // tells points from balance.
            ARouter.getInstance().build("/mine/walletRecordActivity")
                .withString("BUNDLE_MONEY", money)
                .withBoolean("BUNDLE_TYPE", false)
                .navigation()
        }

        iv_service.clickWithTrigger {
            // The block runs only when checkLogin allows it, and this activity also subscribes to
            // the event it posts, whose handler finishes it.
            checkLogin(this) {
                EventBus.getDefault().post(SwitchFragmentEvent())
                finish()
            }
        }

        setupWalletInfo()
    }

    private fun setupWalletInfo() {
        // 已经认证的显示默认,未认证的显示未认证
        if (isIdentity == "1") {
            tv_card_hint.text = "实名认证已完成"
            tv_identify.text = "已认证"

            card.clickWithTrigger {
                identity?.let {
                    ActivityUtils.startVerifiedActivity(this, it)
                }
            }
        } else {
            tv_card_hint.text = "为了保证您的资金安全，请完成实名认证"
            tv_identify.text = "去认证>"

            card.clickWithTrigger {
                startActivity(Intent(this, VerifiedActivity::class.java))
            }
        }

        tv_name.text = nickname
        ImageLoader.loadImage(this, avatar, iv_avatar)
    }

    override fun initData() {

        // 获取我的钱包信息
        walletViewModel.getWallet().observe(this, Observer<ResponseData<Wallet>> {
            val wallet = it.data
            tv_point.text = wallet.score
            tv_balance.text = (wallet.money.toDouble() + wallet.credit.toDouble()).round().toString()
            identity = wallet.identity
        })

        // 是否弹出新人优惠券
        showCouponDialog()
    }

    // 显示新人优惠券的dialog
    private fun showCouponDialog() {
        // initData calls this, so every VerifiedSuccessEvent repeats the request and can show the
        // dialog again.
        walletViewModel.getNewComerCoupon("4").observe(this, Observer<ResponseData<NewComerCoupon>> {
            if (isRequestSuccess(it.code)) {
                // The dialog is not shown when the request fails or when the coupon list is empty.
                if (it.data.data.isEmpty()) return@Observer
                NewcomerDialog(it.data).show(supportFragmentManager, "NEW_COMER")
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifiedSuccessEvent?) {
        // Reloads the wallet figures and the coupon check after a verification completes
        // elsewhere.
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GoHomeEvent?) {
        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchFragmentEvent?) {
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
