/*
 * Passes every touch on the message list to performClick and returns false, so the list still
 * handles it.
 */
package com.mall.taozhao.message.activity

import android.view.MotionEvent
import android.view.View

/** 聊天页面中的消息列表触摸事件监听 **/
internal object MsgListTouchListener : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        event.action
        view.performClick()
        return false
    }

}
