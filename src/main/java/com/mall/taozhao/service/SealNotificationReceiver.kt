package com.mall.taozhao.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the IM push notifications. needUpdate marks that the push service asked for an update of the phone's push
 * component; HomeFragment offers it once. No push service runs here, so nothing sets it.
 */
class SealNotificationReceiver : BroadcastReceiver() {
    companion object {
        var needUpdate = false
    }

    override fun onReceive(context: Context, intent: Intent) {}
}
