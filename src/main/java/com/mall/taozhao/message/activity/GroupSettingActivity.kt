/*
 * Screen for a group chat's settings: it shows the members in a five-column grid, lets the user
 * rename the group or their own nickname in it, toggles pinning and do-not-disturb through RongIM,
 * clears history, and lets members quit or owners dismiss or transfer the group. Group data comes
 * from GroupSettingViewModel as LiveData, and each successful load rewrites the title, names and
 * member grid. The isGroupOwner value decides which action buttons are shown. EventBus is
 * registered in onCreate and unregistered in onDestroy, so RefreshGroupSettingEvent reloads the
 * screen only while it exists.
 */
package com.mall.taozhao.message.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.ChatUserAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.FinishEvent
import com.mall.taozhao.event.RefreshGroupSettingEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.message.viewmodel.GroupSettingViewModel
import com.mall.taozhao.repos.bean.GroupInfo
import com.mall.taozhao.repos.bean.MessageUserData
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient.ErrorCode
import io.rong.imlib.RongIMClient.ResultCallback
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Conversation.ConversationNotificationStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@RequiresApi(Build.VERSION_CODES.N)
@Route(path = "/chat/groupSettingActivity")
class GroupSettingActivity : BaseVMActivity() {

    /**
     * Values for MessageUserData.type that tell ChatUserAdapter whether a grid cell is a member,
     * the trailing add cell or the owner-only delete cell; showDeleteIcon toggles only cells of
     * TYPE_USER.
     */
    companion object {
        /**
         * 显示用户
         */
        const val TYPE_USER = 1

        /**
         * 添加用户（加号）
         */
        const val TYPE_USER_ADD = 2

        /**
         * 删除用户 （减号）
         */
        const val TYPE_USER_DELETE = 3
    }

    /**
     * Logged-in user's id from Preference storage; loadGroupInfo and updateUserChat compare it
     * with member ids after toInt(), so it has to hold a numeric string.
     */
    var userId: String by Preference("PRE_USER_ID", "")

    private val groupViewModel: GroupSettingViewModel by viewModel()

    /**
     * Filled by ARouter injection in initTitle from the BUNDLE_ID extra; the RongIM conversation
     * calls and the transfer route read it, while server requests use groupViewModel.id, which
     * initData sets separately.
     */
    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var id: String = ""

    private var isRevertingSwitch = false

    private fun revertSwitch(switchId: Int) {
        normalToast("设置失败")
        val switch = findViewById<SwitchCompat>(switchId)
        isRevertingSwitch = true
        switch.isChecked = !switch.isChecked
        isRevertingSwitch = false
    }

    /**
     * Receives the result of setConversationToTop for both switch positions; an error flips the
     * switch back.
     */
    private var isTopResultCallback = object : ResultCallback<Boolean>() {

        override fun onSuccess(result: Boolean?) {}

        override fun onError(errorCode: ErrorCode?) {
            revertSwitch(R.id.sw_conversation_top)
        }


    }

    /**
     * Receives the result of setConversationNotificationStatus for both switch positions; an error
     * flips the switch back.
     */
    private var isNotifyResultCallback = object : ResultCallback<ConversationNotificationStatus>() {

        override fun onSuccess(status: ConversationNotificationStatus?) {

        }

        override fun onError(errorCode: ErrorCode?) {
            revertSwitch(R.id.sw_conversation_notify)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so onMessageEvent reloads only while this
        // activity exists.
        EventBus.getDefault().register(this)
    }

    override fun initTitle() {
        // Fills id from the BUNDLE_ID extra, which initSetting and the transfer route read.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_bar_title).text = "群聊设置"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_group_name).clickWithTrigger {
            showChangeGroupNamePopup()
        }

        findViewById<RelativeLayout>(R.id.rl_name).clickWithTrigger {
            showChangeNamePopup()
        }

        findViewById<TextView>(R.id.tv_quite).clickWithTrigger {
            quiteGroup()
        }

        findViewById<TextView>(R.id.tv_delete).clickWithTrigger {
            dismissGroup()
        }

        findViewById<RelativeLayout>(R.id.rl_group_transfer).clickWithTrigger {
            ARouter.getInstance().build("/chat/groupTransferActivity").withString(
                    "BUNDLE_ID", id
            ).navigation()
        }
        // initButton seeds isGroupOwner from the intent, and initUserView attaches the
        // ChatUserAdapter that updateUserChat later casts and fills.
        initButton()
        initUserView()
        initSetting()
    }

    /**
     * Loads the conversation's pin and notification state from RongIM into the two switches, then
     * wires the switches to write changes back and the clean row to clear history.
     */
    private fun initSetting() {
        //设置会话置顶和消息免打扰状态
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, id, object : ResultCallback<Conversation>() {
            override fun onSuccess(p0: Conversation?) {
                if (p0 != null) {
                    findViewById<SwitchCompat>(R.id.sw_conversation_top).isChecked = p0.isTop
                }
            }

            override fun onError(p0: ErrorCode?) {}
        })

        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, id, object : ResultCallback<ConversationNotificationStatus?>() {
            override fun onSuccess(status: ConversationNotificationStatus?) {
                if (status != null) {
                    // Only NOTIFY counts as on; DO_NOT_DISTURB leaves the switch off.
                    findViewById<SwitchCompat>(R.id.sw_conversation_notify).isChecked = status == ConversationNotificationStatus.NOTIFY
                }
            }

            override fun onError(errorCode: ErrorCode?) {}
        })



        // Checked sets NOTIFY and unchecked sets DO_NOT_DISTURB, matching how the switch was set
        // above.
        findViewById<SwitchCompat>(R.id.sw_conversation_notify).setOnCheckedChangeListener { _, isChecked ->
            if (isRevertingSwitch) return@setOnCheckedChangeListener
            if (isChecked) {
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, id, ConversationNotificationStatus.NOTIFY, isNotifyResultCallback)
            } else {
                RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, id, ConversationNotificationStatus.DO_NOT_DISTURB, isNotifyResultCallback)
            }
        }

        findViewById<SwitchCompat>(R.id.sw_conversation_top).setOnCheckedChangeListener { _, isChecked ->
            if (isRevertingSwitch) return@setOnCheckedChangeListener
            if (isChecked) {
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, id, true, isTopResultCallback)
            } else {
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, id, false, isTopResultCallback)
            }
        }

        findViewById<RelativeLayout>(R.id.rl_clean).clickWithTrigger {
            // History is cleared only after the user confirms; success shows a toast through
            // isCleanResultCallback, and an error shows nothing.
            XPopup.Builder(this)
                    .asConfirm("温馨提示", "是否要删除历史记录") {
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, id, isCleanResultCallback)
                    }.show()
        }

    }

    /**
     * Set at construction like the other properties, so it already exists when the confirmation in
     * initSetting uses it, even though it is declared later.
     */
    private var isCleanResultCallback = object : ResultCallback<Boolean>() {
        override fun onSuccess(p0: Boolean?) {
            normalToast("清除成功")
        }

        override fun onError(p0: ErrorCode?) {}


    }

    /**
     * The result arrives through isDismissGroup, which initData observes to post FinishEvent and
     * close the screen.
     */
    private fun dismissGroup() {
        groupViewModel.dismissGroup()
    }

    /**
     * The result arrives through isQuiteGroup, which initData observes to post FinishEvent and
     * close the screen.
     */
    private fun quiteGroup() {
        groupViewModel.quiteGroup()
    }

    private fun initUserView() {
        val chatUserAdapter = ChatUserAdapter(ArrayList())
        // Five member cells per row.
        findViewById<RecyclerView>(R.id.rv_member).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rv_member).adapter = chatUserAdapter

        chatUserAdapter.addChildClickViewIds(R.id.iv_item_delete, R.id.iv_delete, R.id.iv_item_add)
        // Every child click reads the MessageUserData at position before checking which view was
        // hit, and the local id hides the activity's id inside this lambda.
        chatUserAdapter.setOnItemChildClickListener { _, view, position ->
            val messageUserData = chatUserAdapter.data[position]
            val id = messageUserData.id.toString()
            // iv_item_delete toggles delete badges on member cells, iv_item_add opens the member
            // search, and the remaining id removes the clicked member by its id.
            when (view.id) {
                R.id.iv_item_delete -> {
                    showDeleteIcon(chatUserAdapter)
                }
                R.id.iv_item_add -> {
                    addMember()
                }

                R.id.iv_delete -> {
                    deleteMember(id)
                }
            }
        }

    }

    /**
     * Opens the client search with request code 10000; onActivityResult reloads the group on any
     * RESULT_OK, whatever the request code.
     */
    internal fun addMember() {
        ARouter.getInstance().build("/chat/searchClientActivity")
                .withInt("BUNDLE_TYPE", 1)
                .withInt("BUNDLE_STATE", 1)
                .withString("BUNDLE_ID", groupViewModel.id)
                .navigation(this, 10000)
    }

    /**
     * On success the screen reloads its own copy of the group and the view model refreshes its
     * cached copy.
     */
    internal fun deleteMember(uid: String) {
        groupViewModel.removeOrAddMember(groupViewModel.id, uid).observe(this) {
            if (isRequestSuccess(it.code)) {
                loadGroupInfo()
                groupViewModel.refreshGroupInfoAndCache()
            }
        }
    }


    /**
     * Flips isShowDeleteBtn only on member cells (TYPE_USER), so a second call restores
     * the first state; every cell is redrawn because any number of them may change.
     */
    internal fun showDeleteIcon(adapter: ChatUserAdapter) {
        for (item in adapter.data) {
            if (item.type == TYPE_USER)
                item.isShowDeleteBtn = !item.isShowDeleteBtn
        }
        adapter.notifyDataSetChanged()
    }

    override fun initData() {
        // Server calls read groupViewModel.id, so it is set before loadGroupInfo; a missing extra
        // leaves it empty.
        groupViewModel.id = intent?.extras?.getString("BUNDLE_ID") ?: ""
        // Quitting and dismissing end the same way: FinishEvent goes to other subscribers, then
        // this screen finishes.
        groupViewModel.getIsQuiteGroup().observe(this) {
            EventBus.getDefault().post(FinishEvent())
            finish()
        }

        groupViewModel.getIsDismissGroup().observe(this) {
            EventBus.getDefault().post(FinishEvent())
            finish()
        }

        loadGroupInfo()
    }

    private fun loadGroupInfo() {
        groupViewModel.getGroupInfo(groupViewModel.id).observe(this) {
            if (isRequestSuccess(it.code)) {
                // Example: with userId "12" the member whose id is 12 gives the user's own
                // nickname, and the owner is the member whose id equals the group's uid; if either
                // is missing, tv_name is set to null and tv_group_owner to blank.
                val member = it.data.member.firstOrNull { userInfo -> userInfo.id == userId.toInt() }
                val owner = it.data.member.firstOrNull { userInfo -> userInfo.id == it.data.uid }

                // Replaces the value initButton took from the intent, and the observer in
                // initButton switches the visible buttons.
                groupViewModel.isGroupOwner.value = userId == owner?.id.toString()
                findViewById<TextView>(R.id.tv_group_name).text = it.data.title

                findViewById<TextView>(R.id.tv_name).text = member?.nickname
                findViewById<TextView>(R.id.tv_group_owner).text = owner?.nickname ?: ""
                updateUserChat(it)
            }
        }
    }

    /**
     * Rebuilds the grid list in place: it removes the current user, then adds the add cell and,
     * for owners only, the delete cell. Example: members [12, 15, 20] with userId 12 become [15,
     * 20, add] for a member and [15, 20, add, delete] for the owner. It reads isGroupOwner as
     * loadGroupInfo set it just before the call.
     */
    private fun updateUserChat(it: ResponseData<GroupInfo>) {
        val listData = it.data.member
        val iterator = listData.iterator()
        while (iterator.hasNext()) {
            val data = iterator.next()
            // Removal goes through the iterator, because removing from the list inside a for loop
            // would throw ConcurrentModificationException.
            if (data.id == userId.toInt()) iterator.remove()
        }
        val messageUserData = MessageUserData()
        messageUserData.type = TYPE_USER_ADD
        listData.add(messageUserData)
        if (groupViewModel.isGroupOwner.value == true) {
            val deleteUserData = MessageUserData()
            deleteUserData.type = TYPE_USER_DELETE
            listData.add(deleteUserData)
        }
        val chatUserAdapter = findViewById<RecyclerView>(R.id.rv_member).adapter as ChatUserAdapter
        chatUserAdapter.setList(listData)
    }

    /**
     * Each popup fills one argument and passes empty strings for the others; a successful update
     * reloads the group so the new name shows.
     */
    private fun updateGroupInfo(pictures: String, name: String, nickname: String) {
        groupViewModel.updateGroupInfo(pictures, name, nickname).observe(this) {
            if (isRequestSuccess(it.code)) {
                loadGroupInfo()
            }
        }
    }

    private fun showChangeNamePopup() {
        XPopup.Builder(this).asInputConfirm("修改昵称", "请输入昵称") {
            updateGroupInfo("", "", it)
        }.show()
    }

    private fun showChangeGroupNamePopup() {
        XPopup.Builder(this).asInputConfirm("修改群名称", "请输入群名称") {
            updateGroupInfo("", it, "")
        }.show()
    }

    private fun initButton() {
        // Seeds ownership from the BUNDLE_IS_GROUP_MANAGER extra so the right buttons show before
        // the first load; a missing extra counts as not owner.
        groupViewModel.isGroupOwner.value = intent?.extras?.getBoolean("BUNDLE_IS_GROUP_MANAGER") ?: false
        groupViewModel.isGroupOwner.observe(this) {
            // Owners see dismiss and transfer; everyone else sees only quit.
            it?.let { isOwner ->
                if (isOwner) {
                    findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_quite).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_group_transfer).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_quite).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_group_transfer).visibility = View.GONE
                }
            }
        }
    }

    override fun getViewModel(): BaseViewModel = groupViewModel

    override fun getLayoutId() = R.layout.activity_group_setting

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful child result reloads the member list, for example after members are added
        // from the search screen.
        if (resultCode == RESULT_OK) {
            loadGroupInfo()
        }
    }

    /**
     * Runs on the main thread because loadGroupInfo observes LiveData and updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshGroupSettingEvent?) {
        loadGroupInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
