/*
 * Hosts one chat screen. It reads the target id, conversation type and title from the launch URI
 * into ConversationViewModel, then places TConversationFragment in the container to show the
 * messages. A listener set on RongIM sends clicks on push, location and rich-content messages to
 * app screens. A long-press action on voice messages uploads the audio and shows the recognised
 * text in a dialog. The title and group-owner flag come either from the URI or from view-model
 * LiveData observed in initData, and a FinishEvent posted on EventBus closes the screen while it
 * is registered between onCreate and onDestroy.
 */
package com.mall.taozhao.message.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.dialog.TranslateDialog
import com.mall.taozhao.event.FinishEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.message.TConversationFragment
import com.mall.taozhao.message.viewmodel.ConversationViewModel
import com.mall.taozhao.push.PushMessage2
import com.mall.taozhao.rong.ConversationClickListenerImpl
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.PhoneUtil
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.RongIM
import io.rong.imkit.RongMessageItemLongClickActionManager
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.MessageItemLongClickAction
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.Message
import io.rong.message.LocationMessage
import io.rong.message.RichContentMessage
import io.rong.message.VoiceMessage
import java.io.File
import java.net.URI
import java.util.Locale
import me.jessyan.autosize.internal.CancelAdapt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConversationActivity : BaseVMActivity(), CancelAdapt {

    /**
     * 群组角色
     */
    private var isGroupOwner = false

    /**
     * Hands the Koin-provided view model to the base activity. The delegate below resolves it
     * lazily on first access.
     */
    override fun getViewModel(): BaseViewModel = conversationViewModel

    private val conversationViewModel: ConversationViewModel by viewModel()

    override fun getLayoutId() = R.layout.activity_conversation

    override fun initView() {
        // A missing URI or query parameter leaves the id as an empty string rather than null.
        conversationViewModel.id = intent.data?.getQueryParameter("targetId") ?: ""
        val type = intent.data?.lastPathSegment?.uppercase(Locale.US) ?: ""
        // valueOf throws IllegalArgumentException for any name that is not a ConversationType
        // constant, an empty string included, so the URI's last path segment must spell a type,
        // e.g. "group" becomes GROUP.
        conversationViewModel.conversationType = ConversationType.valueOf(type)
        conversationViewModel.title = intent.data?.getQueryParameter("title") ?: ""
        setListenerToRootView()//监听
        addOnLongClickItem()

        initConversationFragment()

        // Group chats open group settings with the owner flag; every other conversation type opens
        // single-chat settings with just the id.
        findViewById<ImageView>(R.id.iv_group).clickWithTrigger {
            if (conversationViewModel.conversationType == ConversationType.GROUP) {
                ARouter.getInstance().build("/chat/groupSettingActivity")
                    .withString("BUNDLE_ID", conversationViewModel.id)
                    .withBoolean("BUNDLE_IS_GROUP_MANAGER", isGroupOwner)
                    .navigation()
            } else {
                ARouter.getInstance().build("/chat/singleSettingActivity")
                    .withString("BUNDLE_ID", conversationViewModel.id)
                    .navigation()
            }
        }
        RongIM.setConversationClickListener(object : ConversationClickListenerImpl() {
            // Returning true marks the click as handled here; false, including after any caught
            // exception, reports it as not handled.
            override fun onMessageClick(context: Context?, view: View?, message: Message?): Boolean {
                try {
                    val messageContent = message?.content
                    if (messageContent is PushMessage2) {
                        // A push message with a non-empty id opens its detail screen. Without one,
                        // the title is scanned for a phone number to offer a call, else a toast
                        // says there is no detail. Both branches report the click as handled.
                        if (messageContent.id != null && messageContent.id != "") {
                            ActivityUtils.startActivityForPushExtraData(
                                this@ConversationActivity,
                                messageContent
                            )
                        } else {
                            if (PhoneUtil.checkIncludePhone(messageContent.title)) {
                                callPhone(messageContent)
                            } else {
                                normalToast("暂无详情内容")
                            }
                        }
                        return true
                    } else if (messageContent is LocationMessage) {
                        ActivityUtils.startLocationActivity(
                            this@ConversationActivity,
                            messageContent
                        )

                        return true
                    } else if (messageContent is RichContentMessage) {
                        val url = messageContent.url
                        if (url != null && url.isNotEmpty()) {
                            // Worked example: a url ending in "x=42/y=2" gives tid "42" and ts
                            // "2", which opens the product screen as TYPE_PATENT. A segment
                            // without "=" is used whole. With only one segment, list.size - 2 is
                            // -1 and the indexing throws, so the catch returns false.
                            val list = url.split("/")
                            if (list.isNotEmpty()) {
                                // 末段为类型，倒数第二段为 id
                                val t = list[list.size - 1]
                                val type = list[list.size - 2]
                                val t1 = t.split("=")
                                val id = type.split("=")
                                val ts = t1[t1.size - 1]
                                val tid = id[id.size - 1]
                                // A ts outside 1 to 5 opens nothing, yet the click is still
                                // reported as handled.
                                when (ts) {
                                    "1" -> {
                                        ActivityUtils.startProductActivity(
                                            this@ConversationActivity,
                                            tid, "TYPE_LICENSE"
                                        )
                                    }
                                    "2" -> {
                                        ActivityUtils.startProductActivity(
                                            this@ConversationActivity,
                                            tid, "TYPE_PATENT"
                                        )
                                    }
                                    "3" -> {
                                        ActivityUtils.startProductActivity(
                                            this@ConversationActivity,
                                            tid, "TYPE_TRADEMARK"
                                        )
                                    }
                                    "4" -> {
                                        ActivityUtils.startProductActivity(
                                            this@ConversationActivity,
                                            tid, "TYPE_LEASE"
                                        )
                                    }
                                    "5" -> {
                                        ARouter.getInstance()
                                            .build("/order/groupDetailActivity")
                                            .withString("BUNDLE_ID", tid)
                                            .withBoolean("BUNDLE_SHARE", false)
                                            .navigation()

                                    }
                                }
                            }
                        }
                        return true
                    } else {
                        return false
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            }
        })
    }

    private fun addOnLongClickItem() {
        // The action appears only for voice messages, so the cast in the listener below cannot
        // meet another content type.
        val action = MessageItemLongClickAction.Builder()
            .title("翻译")
            .priority(0)
            .showFilter { it.content is VoiceMessage }.actionListener(object : MessageItemLongClickAction.MessageItemLongClickListener {
                //当语音消息长按时, 穿件文件并上传至服务器
                override fun onMessageItemLongClick(context: Context?, message: UIMessage): Boolean {
                    val messageContent = message.content as VoiceMessage

                    // The message URI must be an absolute file URI; File(URI) throws
                    // IllegalArgumentException for other schemes.
                    val voiceFile = File(URI(messageContent.uri.toString()))

                    //上传
                    conversationViewModel.uploadVoice(voiceFile).observe(this@ConversationActivity) {
                        if (it.code.isRequestSuccess()) {
                            val urls = it.data.url
                            if (urls.isNotEmpty()) {
                                val url = urls.first()
                                if (url.isNotEmpty()) {
                                    identifyVoice(url)
                                }
                            }
                        }
                    }
                    return true
                }
            }).build()
        RongMessageItemLongClickActionManager.getInstance().addMessageItemLongClickAction(action)
        longClickAction = action
    }

    fun identifyVoice(voiceFileUrl: String) {
        conversationViewModel.identifyVoice(voiceFileUrl).observe(this) { data ->
            XPopup.Builder(this).asCustom(TranslateDialog(data.data, this)).show()
        }
    }

    /**
     * 电话
     */
    private fun callPhone(pushMessage: PushMessage2) {
        // Takes the first number found in the title. Nothing is shown when none is found or it is
        // empty. Otherwise the user confirms before the String overload of callPhone is invoked.
        val list = PhoneUtil.checkGetPhone(pushMessage.title)
        if (list != null && list.isNotEmpty()) {
            val phoneNumber = list.first() ?: ""
            if (phoneNumber.isNotEmpty()) {
                XPopup.Builder(this)
                    .asConfirm("温馨提示", "是否要打电话给$phoneNumber", OnConfirmListener {
                        callPhone(phoneNumber)
                    })
                    .show()
            }
        }
    }


    private fun initConversationFragment() {
        // replace drops any fragment already in the container, and commit applies the change
        // asynchronously.
        val conversationFragment = TConversationFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, conversationFragment)
        transaction.commit()
    }

    override fun initData() {
        // Relies on initView having copied the title from the intent. Only when it is empty does
        // the screen wait for the tile LiveData; a null tile leaves the bar title unset.
        if (conversationViewModel.title.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_bar_title).text = conversationViewModel.title
        } else {
            conversationViewModel.getTile()?.observe(this, Observer<String> {
                findViewById<TextView>(R.id.tv_bar_title).text = it
            })
        }
        // A null isGroupOwner LiveData leaves the field at false.
        conversationViewModel.getIsGroupOwner()?.observe(this, Observer<Boolean> {
            isGroupOwner = it
        })
    }

    override fun initTitle() {
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    private fun setListenerToRootView() {
        val activityRootView = window.decorView.findViewById<View>(android.R.id.content)
        // Runs on every layout pass of the content view. The difference between the root height
        // and the content height estimates how much space the keyboard takes.
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener {
            val heightDiff: Int = activityRootView.rootView.height - activityRootView.height
            // Example: a root of 2000 px and content of 1200 px give 800, so the keyboard counts
            // as open; a difference of 100 or less marks it closed.
            if (heightDiff > 100) { // 高度差较大时视为软键盘已弹出
                isSoftKeyOpened = true
            } else {
                if (isSoftKeyOpened == true) {
                    isSoftKeyOpened = false
                }
            }
        }
    }

    private var isSoftKeyOpened = false
    private var longClickAction: MessageItemLongClickAction? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration follows super.onCreate and pairs with unregister in onDestroy, so events
        // reach the activity only during that span.
        EventBus.getDefault().register(this) //注册EventBus
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        longClickAction?.let { RongMessageItemLongClickActionManager.getInstance().removeMessageItemLongClickAction(it) }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    // 事件订阅
    fun onMessageEvent(event: FinishEvent?) {
        finish()
    }

}
