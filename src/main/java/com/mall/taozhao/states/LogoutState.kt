/*
 * The signed-out user's UserState: every action, whatever its arguments, is sent to
 * LoginForPasswordActivity through goLoginActivity. startAddLicense never runs its block, so the
 * guarded work is dropped rather than held until after login.
 */
package com.mall.taozhao.states

import android.content.Context
import android.content.Intent

import com.mall.taozhao.mine.activity.LoginForPasswordActivity

class LogoutState: UserState {

    /**
     * block is not invoked, so after logging in the user has to start the action again.
     */
    override fun startAddLicense(context: Context?, block: () -> Unit) {
        goLoginActivity(context)
    }

    override fun goLicenseRecords(context: Context?) {
        goLoginActivity(context)
    }

    override fun goUserTrusts(context: Context?) {
        goLoginActivity(context)
    }

    override fun goOrder(context: Context?, status: Int) {
        goLoginActivity(context)
    }

    /**
     * LoginState names this parameter id and sends it as BUNDLE_ID; here it is ignored like all
     * other arguments.
     */
    override fun goSpecialOrder(context: Context?, status: Int) {
        goLoginActivity(context)
    }

    override fun goBrokerManager(context: Context?) {
        goLoginActivity(context)
    }

    override fun goStoreManager(context: Context?) {
        goLoginActivity(context)
    }

    override fun goArticle(context: Context?) {
        goLoginActivity(context)
    }

    override fun goService(context: Context?) {
        goLoginActivity(context)
    }

    override fun goBrowse(context: Context?) {
        goLoginActivity(context)
    }

    override fun goLicense(context: Context?) {
        goLoginActivity(context)
    }

    override fun goCopyright(context: Context?) {
        goLoginActivity(context)
    }

    override fun goLease(context: Context?) {
        goLoginActivity(context)
    }

    override fun goBroker(context: Context?) {
        goLoginActivity(context)
    }

    override fun goAnswers(context: Context?) {
        goLoginActivity(context)
    }

    override fun goInvite(context: Context?) {
        goLoginActivity(context)
    }

    override fun goAssess(context: Context?) {
        goLoginActivity(context)
    }

    override fun goFeedback(context: Context?) {
        goLoginActivity(context)
    }

    override fun goCoupon(context: Context?) {
        goLoginActivity(context)
    }

    override fun goWallet(context: Context?) {
        goLoginActivity(context)
    }

    override fun goSeller(context: Context?, type: String) {
        goLoginActivity(context)
    }

    override fun goVip(context: Context?, type: Int) {
        goLoginActivity(context)
    }

    /**
     * Here login really shows the login form, while LoginState.login opens UserInfoActivity.
     */
    override fun login(context: Context?) {
        goLoginActivity(context)
    }

    override fun goRelease(context: Context?) {
        goLoginActivity(context)
    }

    /**
     * With a null context, the ?. call skips startActivity, so each redirect quietly does nothing.
     */
    private fun goLoginActivity(context: Context?) {
        context?.startActivity(Intent(context, LoginForPasswordActivity::class.java))
    }
}
