/*
 * Hosts a sub-conversation list fragment and sets the title bar text from the launching intent's
 * data URI. initView first adds the fragment to rong_content, then reads the URI's "type" query
 * parameter and picks one of a fixed set of titles. When the intent has no data or no type
 * parameter, the method returns early and leaves the title from the layout.
 */
package com.mall.taozhao.message.activity

import android.os.Bundle
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.message.MySubConversationListFragment
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.widget.adapter.SubConversationListAdapter
import kotlinx.android.synthetic.main.activity_conversation_list.*
import me.jessyan.autosize.internal.CancelAdapt

class ConversationListActivity : BaseVMActivity(), CancelAdapt {

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_conversation_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // The adapter is assigned before the commit, so the fragment already holds it when the
        // fragment manager later runs its lifecycle.
        val fragment = MySubConversationListFragment()
        val adapter = SubConversationListAdapter(this)
        fragment.adapter = adapter

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.rong_content, fragment)
        transaction.commit()

        rl_back.clickWithTrigger {
            finish()
        }

        // For example, a URI ending in ?type=group gives the group title, and any unrecognised
        // value falls through to the generic chat title.
        intent.data ?: return
        val data = intent.data!!
        val type = data.getQueryParameter("type")
        type ?: return
        when (type) {
            "private" -> tv_bar_title.text = "我的私人会话"
            "group" -> tv_bar_title.text = "群组"
            "discussion" -> tv_bar_title.text = "我的讨论组"
            "system" -> tv_bar_title.text = "系统消息"
            else -> tv_bar_title.text = "聊天"
        }
    }
}
