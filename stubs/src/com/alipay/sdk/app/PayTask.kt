// Stand-in for the Alipay SDK (com.alipay.sdk.app), not served by any registry: payment is billing
// through another app and a server that can't be had here, so every payment answers unpaid
// (resultStatus "6001", the user left the payment).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    companion object {
        /** The status every payV2 answers with; only a test may set another (e.g. "9000", paid). */
        @JvmField
        var resultStatus = "6001"
    }

    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to resultStatus, "result" to "", "memo" to "")
}
