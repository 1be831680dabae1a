/*
 * Attach-style menu with four rows; tapping a row posts a MenuItemClickEvent on the default
 * EventBus and closes the menu. The screen that handles the choice subscribes to that event rather
 * than holding a reference to the popup.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.widget.LinearLayout
import com.lxj.xpopup.core.AttachPopupView
import com.mall.taozhao.event.MenuItemClickEvent
import com.mall.taozhao.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus

class MenuAttachPopup(context: Context) : AttachPopupView(context) {


    override fun getImplLayoutId(): Int {
        return com.mall.taozhao.R.layout.popup_menu_attach
    }

    override fun onCreate() {
        val llSingleChat = findViewById<LinearLayout>(com.mall.taozhao.R.id.ll_single_chat)
        val llGroupChat = findViewById<LinearLayout>(com.mall.taozhao.R.id.ll_group_chat)
        val llBulkAssistant = findViewById<LinearLayout>(com.mall.taozhao.R.id.ll_bulk_assistant)
        val llSearch = findViewById<LinearLayout>(com.mall.taozhao.R.id.ll_search)

        // Rows map to fixed indices: single chat 0, group chat 1, bulk assistant 2, search 3; each
        // event is posted before dismiss runs.
        llSingleChat.clickWithTrigger {
            EventBus.getDefault().post(
                MenuItemClickEvent(0)
            )
            dismiss()
        }
        llGroupChat.clickWithTrigger {
            EventBus.getDefault().post(
                MenuItemClickEvent(1)
            )
            dismiss()
        }
        llBulkAssistant.clickWithTrigger {
            EventBus.getDefault().post(
                MenuItemClickEvent(2)
            )
            dismiss()
        }
        llSearch.clickWithTrigger {

            EventBus.getDefault().post(
                MenuItemClickEvent(3)
            )
            dismiss()
        }

    }
}
