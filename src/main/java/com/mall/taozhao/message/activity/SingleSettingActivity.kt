/*
 * Settings screen for one private chat, keyed by the conversationId passed in through the route.
 * On start it asks the RongIM client for the chat's pin state and notification status and mirrors
 * each into a switch. Toggling a switch sends the matching set call, and confirming the dialog
 * clears the chat's messages. Every call is asynchronous and reports through a
 * RongIMClient.ResultCallback, and the three held as fields are reused for every call of their
 * kind. conversationId must be filled by ARouter injection before initView runs, because every
 * call reads it.
 */
package com.mall.taozhao.message.activity

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

/**
 * Registered under this path so ARouter can open it by route, and the caller passes the
 * conversation id as the BUNDLE_ID extra.
 */
@Route(path = "/chat/singleSettingActivity")
class SingleSettingActivity : BaseVMActivity() {
    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var conversationId = ""

    /**
     * One instance serves every pin change, so it must hold no per-call state.
     */
    private var isTopResultCallback = IsTopResultCallback()
    private var isNotifyResultCallback = IsNotifyResultCallback()
    var isCleanResultCallback = IsCleanResultCallback()

    private var isRevertingSwitch = false

    private fun revertSwitch(switchId: Int) {
        normalToast("设置失败")
        val switch = findViewById<SwitchCompat>(switchId)
        isRevertingSwitch = true
        switch.isChecked = !switch.isChecked
        isRevertingSwitch = false
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "单聊设置"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
        // Fills conversationId from the intent, and initView depends on this having happened
        // first.
        ARouter.getInstance().inject(this)
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_single_setting
    }

    override fun initView() {
        // Both queries answer asynchronously, so each switch shows its layout default until its
        // result arrives. A null result leaves the switch as it is.
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE,
            conversationId, object : RongIMClient.ResultCallback<Conversation?>() {
                override fun onSuccess(conversation: Conversation?) {
                    if (conversation != null) {
                        findViewById<SwitchCompat>(R.id.sw_conversation_top).isChecked =
                            conversation.isTop
                    }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {

                }
            })
        RongIM.getInstance().getConversationNotificationStatus(
            Conversation.ConversationType.PRIVATE, conversationId,
            object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus?>() {
                override fun onSuccess(status: Conversation.ConversationNotificationStatus?) {
                    if (status != null)
                        // Only NOTIFY counts as on, and DO_NOT_DISTURB turns the switch off.
                        findViewById<SwitchCompat>(R.id.sw_conversation_notify).isChecked =
                            status == Conversation.ConversationNotificationStatus.NOTIFY
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {

                }
            })
        // Checked maps to NOTIFY and unchecked to DO_NOT_DISTURB, the same mapping the status
        // query above reads back.
        findViewById<SwitchCompat>(R.id.sw_conversation_notify).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isRevertingSwitch) return@setOnCheckedChangeListener
            if (isChecked) {
                RongIM.getInstance().setConversationNotificationStatus(
                    Conversation.ConversationType.PRIVATE, conversationId,
                    Conversation.ConversationNotificationStatus.NOTIFY, isNotifyResultCallback
                )
            } else {
                RongIM.getInstance().setConversationNotificationStatus(
                    Conversation.ConversationType.PRIVATE, conversationId,
                    Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                    isNotifyResultCallback
                )
            }
        }
        // The switch position goes straight through as the pin flag, so true pins the chat and
        // false unpins it.
        findViewById<SwitchCompat>(R.id.sw_conversation_top).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isRevertingSwitch) return@setOnCheckedChangeListener
            if (isChecked) {
                RongIM.getInstance().setConversationToTop(
                    Conversation.ConversationType.PRIVATE, conversationId, true,
                    isTopResultCallback
                )
            } else {
                RongIM.getInstance().setConversationToTop(
                    Conversation.ConversationType.PRIVATE, conversationId, false,
                    isTopResultCallback
                )
            }
        }
        // Messages are cleared only after the user confirms in the dialog. Dismissing it sends
        // nothing.
        findViewById<RelativeLayout>(R.id.rl_clean).clickWithTrigger {
            XPopup.Builder(this)
                .asConfirm("温馨提示", "是否要删除历史记录", object : OnConfirmListener {
                    override fun onConfirm() {
                        RongIM.getInstance().clearMessages(
                            Conversation.ConversationType.PRIVATE,
                            conversationId,
                            isCleanResultCallback
                        )
                    }
                }).show()
        }

    }

    /**
     * Receives the outcome of setConversationToTop. Success changes nothing on screen; an error
     * flips the switch back.
     */
    inner class IsTopResultCallback : RongIMClient.ResultCallback<Boolean?>() {
        override fun onSuccess(result: Boolean?) {

        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
            revertSwitch(R.id.sw_conversation_top)
        }
    }

    inner class IsNotifyResultCallback :
        RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus?>() {
        override fun onSuccess(result: Conversation.ConversationNotificationStatus?) {

        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
            revertSwitch(R.id.sw_conversation_notify)
        }

    }

    /**
     * Shows the toast whenever onSuccess fires, whatever Boolean is passed. An error shows
     * nothing.
     */
    class IsCleanResultCallback : RongIMClient.ResultCallback<Boolean>() {
        override fun onSuccess(result: Boolean?) {
            "清除成功".normalToast()
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {
        }

    }

}
