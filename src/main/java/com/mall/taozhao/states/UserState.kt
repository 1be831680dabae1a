/*
 * Defines the behavior behind each user entry point: a login action plus navigation targets. Each
 * method takes a nullable Context, so implementations must cope with null, and some also take an
 * index, type or status. UserContext forwards all of these except startAddLicense, which also
 * takes a callback block.
 */
package com.mall.taozhao.states

import android.content.Context

interface UserState {
    fun login(context: Context?)
    fun startAddLicense(context: Context?, block: () -> Unit)
    fun goStoreManager(context: Context?)
    fun goBrokerManager(context: Context?)
    fun goService(context: Context?)
    fun goLicense(context: Context?)
    fun goCopyright(context: Context?)
    fun goLease(context: Context?)
    fun goArticle(context: Context?)
    fun goBroker(context: Context?)
    fun goAnswers(context: Context?)
    fun goLicenseRecords(context: Context?)
    fun goInvite(context: Context?)
    fun goAssess(context: Context?)
    fun goFeedback(context: Context?)
    fun goCoupon(context: Context?)
    fun goWallet(context: Context?)
    fun goSeller(context: Context?, index: String)
    fun goVip(context: Context?, type: Int)
    fun goRelease(context: Context?)
    fun goOrder(context: Context?, status: Int)
    fun goSpecialOrder(context: Context?, status: Int)
    fun goUserTrusts(context: Context?)
    fun goBrowse(context: Context?)
}
