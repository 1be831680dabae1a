/*
 * Holds a login flag and a matching UserState, and passes every navigation and login request to
 * that state object, so callers get logged-in or logged-out behavior without checking the flag
 * themselves. The flag starts false, so init installs a LogoutState. setIsLogin swaps in a new
 * LoginState or LogoutState only when the value actually changes. Each forwarding method passes
 * its arguments unchanged to the current state.
 */
package com.mall.taozhao.states

import android.app.Activity
import android.content.Context
import kotlin.properties.Delegates

class UserContext {
    private var mState: UserState? = null
    /**
     * The observer compares old and new values, so setting the same value twice (true, then true)
     * keeps the existing state instance instead of building a new one.
     */
    private var isLogin: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            mState = if (newValue) LoginState() else LogoutState()
        }
    }

    /**
     * isLogin is declared above, so it is already initialized here. The state getter therefore
     * reads false and mState begins as LogoutState, because the observer does not fire for the
     * initial value.
     */
    init {
        mState = state
    }


    /**
     * Builds a new state object on every read and caches nothing.
     */
    private val state: UserState
        get() {
            return if (isLogin) LoginState() else LogoutState()
        }

    fun login(context: Activity?) {
        mState?.login(context)
    }

    fun goLicenseRecords(context: Activity?) {
        mState?.goLicenseRecords(context)
    }

    fun goUserTrusts(context: Context?) {
        mState?.goUserTrusts(context)
    }

    fun goBrowse(context: Context?) {
        mState?.goBrowse(context)
    }

    fun goLicense(context: Context?) {
        mState?.goLicense(context)
    }

    fun goCopyright(context: Context?) {
        mState?.goCopyright(context)
    }

    fun goLease(context: Context?) {
        mState?.goLease(context)
    }

    fun goArticle(context: Context?) {
        mState?.goArticle(context)
    }

    fun goBroker(context: Context?) {
        mState?.goBroker(context)
    }

    fun goAnswers(context: Context?) {
        mState?.goAnswers(context)
    }

    fun goInvite(context: Context?) {
        mState?.goInvite(context)
    }

    fun goAssess(context: Context?) {
        mState?.goAssess(context)
    }

    fun goFeedback(context: Context?) {
        mState?.goFeedback(context)
    }

    fun goCoupon(context: Context?) {
        mState?.goCoupon(context)
    }

    fun goWallet(context: Context?) {
        mState?.goWallet(context)
    }

    fun goSeller(context: Context?, index: String) {
        mState?.goSeller(context, index)
    }

    fun goVip(context: Context?, type: Int) {
        mState?.goVip(context, type)
    }

    fun goRelease(context: Context?) {
        mState?.goRelease(context)
    }

    fun goOrder(context: Context?, status: Int) {
        mState?.goOrder(context, status)
    }

    fun goSpecialOrder(context: Context?, status: Int) {
        mState?.goSpecialOrder(context, status)
    }

    fun goBrokerManager(context: Context?) {
        mState?.goBrokerManager(context)
    }

    fun goStoreManager(context: Context?) {
        mState?.goStoreManager(context)
    }

    fun goService(context: Context?) {
        mState?.goService(context)
    }

    fun setIsLogin(isLogin: Boolean) {
        this.isLogin = isLogin
    }
}
