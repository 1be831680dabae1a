/*
 * The signed-in user's UserState: each action opens its screen at once, by explicit Intent or by
 * ARouter path, and passes a tab, id or type as an extra. The broker and store manager entries
 * first check flags cached through Preference, and they open only when the flag is "1"; otherwise
 * they show a toast or a join dialog. Most methods do nothing when the context is null, and
 * startAddLicense just runs the caller's block. LogoutState implements the same interface and
 * sends every action to login instead.
 */
package com.mall.taozhao.states

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.home.activity.ReleaseLicenseActivity
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.mine.activity.BrokerActivity
import com.mall.taozhao.mine.activity.BrokerManagerActivity
import com.mall.taozhao.mine.activity.FocusActivity
import com.mall.taozhao.mine.activity.InviteActivity
import com.mall.taozhao.mine.activity.JoinActivity
import com.mall.taozhao.mine.activity.LicenseManagerActivity
import com.mall.taozhao.mine.activity.LicenseRecordActivity
import com.mall.taozhao.mine.activity.MyAnswersActivity
import com.mall.taozhao.mine.activity.MyAssessActivity
import com.mall.taozhao.mine.activity.MyCouponActivity
import com.mall.taozhao.mine.activity.MyFeedbackActivity
import com.mall.taozhao.mine.activity.UserInfoActivity
import com.mall.taozhao.mine.activity.WalletActivity
import com.mall.taozhao.mine.activity.manager.StoreManagerActivity
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.Preference

class LoginState: UserState{
    /**
     * Held as a string; goStoreManager treats only "1" as a store manager, so an empty or any
     * other value means not one.
     */
    private var isStore by Preference("PRE_USER_IS_STORE", "")

    /**
     * Read by goBrokerManager, where only the string "1" grants access to the broker manager.
     */
    private var isBroker by Preference("PRE_USER_IS_BROKER", "")

    private var waiter by Preference("PRE_WAITER", "")



    /**
     * Signed in, so the guarded action runs at once; LogoutState opens login instead and drops the
     * block.
     */
    override fun startAddLicense(context: Context?, block: () -> Unit) {
        block.invoke()
    }

    override fun goLicenseRecords(context: Context?) {
        context?.startActivity(Intent(context, LicenseManagerActivity::class.java))
    }

    /**
     * ARouter navigates without the context, so this null check only decides whether navigation
     * happens at all.
     */
    override fun goUserTrusts(context: Context?) {
        if (context == null) {
            return
        }
        ARouter.getInstance().build("/mine/trustActivity").navigation()
    }

    override fun goOrder(context: Context?, status: Int) {
        if (context == null) {
            return
        }
        // The order tab comes in as status and is sent as an Int under the key BUNDLE_POSITION.
        ARouter.getInstance().build("/order/orderActivity")
            .withInt("BUNDLE_POSITION", status)
            .navigation()
    }

    /**
     * Unlike the other ARouter methods here, there is no null check, so navigation runs even with
     * a null context.
     */
    override fun goSpecialOrder(context: Context?, id: Int) {
        ARouter.getInstance()
            .build("/order/orderSpecialActivity")
            .withInt("BUNDLE_ID", id)
            .navigation()
    }

    override fun goBrowse(context: Context?) {
        context?.startActivity(Intent(context, LicenseRecordActivity::class.java))
    }

    override fun goLicense(context: Context?) {
        // FocusActivity serves three entries, told apart by the string extra BUNDLE_FOCUS: "1"
        // here, "2" in goCopyright and "3" in goLease.
        context?.startActivity(Intent(context, FocusActivity::class.java).apply {
            putExtras(Bundle().apply { putString("BUNDLE_FOCUS", "1") })
        })
    }

    override fun goCopyright(context: Context?) {
        context?.startActivity(Intent(context, FocusActivity::class.java).apply {
            putExtras(Bundle().apply { putString("BUNDLE_FOCUS", "2") })
        })
    }

    override fun goLease(context: Context?) {
        context?.startActivity(Intent(context, FocusActivity::class.java).apply {
            putExtras(Bundle().apply { putString("BUNDLE_FOCUS", "3") })
        })
    }

    override fun goBroker(context: Context?) {
        context?.startActivity(Intent(context, BrokerActivity::class.java))
    }

    override fun goAnswers(context: Context?) {
        context?.startActivity(Intent(context, MyAnswersActivity::class.java))
    }

    override fun goInvite(context: Context?) {
        context?.startActivity(Intent(context, InviteActivity::class.java))
    }

    override fun goAssess(context: Context?) {
        context?.startActivity(Intent(context, MyAssessActivity::class.java))
    }

    override fun goFeedback(context: Context?) {
        context?.startActivity(Intent(context, MyFeedbackActivity::class.java))
    }

    override fun goCoupon(context: Context?) {
        context?.startActivity(Intent(context, MyCouponActivity::class.java))
    }

    override fun goWallet(context: Context?) {
        context?.startActivity(Intent(context, WalletActivity::class.java))
    }

    /**
     * index goes out as a String under BUNDLE_ID, whereas goSpecialOrder sends an Int under the
     * same key name.
     */
    override fun goSeller(context: Context?, index: String) {
        if (context == null) {
            return
        }
        ARouter.getInstance()
            .build("/mine/mySellerActivity")
            .withString("BUNDLE_ID", index)
            .navigation()
    }

    override fun goVip(context: Context?, type: Int) {
        if (context == null) {
            return
        }
        // type is passed as an Int under BUNDLE_TYPE to the VIP screen route.
        ARouter.getInstance()
            .build("/mine/joinVipActivity")
            .withInt("BUNDLE_TYPE", type)
            .navigation()
    }

    /**
     * When signed in, the login entry opens UserInfoActivity rather than the password login screen
     * that LogoutState opens.
     */
    override fun login(context: Context?) {
        context?.startActivity(Intent(context, UserInfoActivity::class.java))
    }

    override fun goRelease(context: Context?) {
        context?.startActivity(Intent(context, ReleaseLicenseActivity::class.java))
    }

    override fun goBrokerManager(context: Context?) {
        if(context == null){
            return
        }
        // A string compare: "1" opens the broker manager, while "" or any other value only shows a
        // toast and starts nothing.
        if(isBroker == "1") {
            context.startActivity(Intent(context, BrokerManagerActivity::class.java))
        }else{
            normalToast("您还不是经纪人")
        }
    }

    override fun goStoreManager(context: Context?) {
        if(context == null){
            return
        }
        if(isStore == "1"){
            context.startActivity(Intent(context, StoreManagerActivity::class.java))
        }else{
            // The confirm button opens JoinActivity; dismissing the dialog starts nothing, so the
            // user stays on the current screen.
            XPopup.Builder(context).asConfirm(
                "温馨提示",
                "您还不是店长,是否加盟成为店长?",
                OnConfirmListener {
                    context.startActivity(Intent(context, JoinActivity::class.java))
                }
            ).show()
        }
    }

    override fun goArticle(context: Context?) {
        if (context == null) {
            return
        }
        // Unlike most entries, the headlines screen is opened through ActivityUtils, with two
        // empty strings and true.
        ActivityUtils.startHeadlinesActivity(context, "", "",true)
    }

    override fun goService(context: Context?) {
        // context!! throws on null, and the catch prints that or any IMManager exception, so
        // neither reaches the caller.
        try {
            IMManager.getInstance().startWaiterChat(context!!)
        }catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
