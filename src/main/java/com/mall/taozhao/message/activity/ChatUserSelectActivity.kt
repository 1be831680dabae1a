/*
 * Lets the user pick members of a group chat and sends their ids to another route. The group id
 * arrives through ARouter injection, and initData starts a background request for the group's
 * info. On the main thread, the returned members, minus the current user, fill the adapter.
 * Tapping a row flips its checked flag, and the next-step button passes the checked rows' ids on
 * as an integer list. The request job is kept so onDestroy can cancel it.
 */
package com.mall.taozhao.message.activity

import android.os.Build
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.adapter.ChatUserSelectAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.repos.bean.MessageUserData
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.jvm.JvmField

@RequiresApi(Build.VERSION_CODES.N)
@Route(path = "/chat/chatBrokerSelectActivity")
class ChatUserSelectActivity : BaseVMActivity() {
    /**
     * Filled from the "BUNDLE_ID" extra by the inject call in initTitle, and null before that.
     */
    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var groupId: String? = null
    /**
     * Read from stored preferences and compared as an Int against member ids, so it must hold
     * digits.
     */
    var userId: String by Preference("PRE_USER_ID", "")


    /**
     * Kept only so onDestroy can cancel a request that is still running.
     */
    private var groupInfoJob: Job? = null

    /**
     * Starts empty, and the group request replaces its list through setList.
     */
    private val adapter: ChatUserSelectAdapter by lazy {
        ChatUserSelectAdapter(mutableListOf())
    }

    override fun initTitle() {
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_bar_title).text = "选择群成员"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_chat_user_select


    override fun initView() {
        findViewById<TextView>(R.id.tv_next_step).clickWithTrigger {
            // Keeps the adapter's order: if rows 1 and 3 of five are checked, the list holds those
            // two rows in that order.
            var selectUserArray = arrayListOf<MessageUserData>()
            adapter.data.forEach {
                if (it.isChecked) {
                    selectUserArray.add(it)
                }
            }
            var selectUserIdArray = selectUserArray.map { it.id }
            ARouter.getInstance().build("/order/selectCouponActivity")
                .withIntegerArrayList("BUNDLE_ID", selectUserIdArray as java.util.ArrayList<Int>)
                .navigation()
        }
        findViewById<RecyclerView>(R.id.rv_user).let {
            adapter.let { adapter ->
                it.adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    val item = adapter.data[position]
                    // The checked flag lives on the data item itself, so notifyItemChanged redraws
                    // just this row from it.
                    item.isChecked = !item.isChecked
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    override fun initData() {
        requestGroupInfo()
    }

    private fun requestGroupInfo() {
        groupInfoJob = GlobalScope.launch {
            try {
                val res = ReposService.getGroupInfo(groupId)
                val res2 = res.data
                // The member list is edited and handed to the adapter on the main thread, because
                // the adapter drives views.
                withContext(Dispatchers.Main) {
                    val memberList = res2.member
                    if (memberList.isNotEmpty()) {
                        // The current user is not offered as a selectable member
                        memberList.removeIf { item -> item.id == userId.toInt() }
                        adapter.setList(memberList)
                        Success(Unit)
                    } else {
                        OtherWise
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        groupInfoJob?.cancel()
        super.onDestroy()
    }

    override fun getViewModel(): BaseViewModel = BaseViewModel()
}
