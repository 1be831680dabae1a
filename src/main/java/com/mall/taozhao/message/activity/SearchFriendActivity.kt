/*
 * Shows the user's group chats and individual contacts, filters both lists as text is typed, and
 * opens a RongIM group or private chat when an entry is tapped. initData asks the view model to
 * fetch, and its two observers append each non-empty result to qunList or singleList and show it
 * in the matching adapter. The search listener filters only those cached lists, so matches come
 * from data that has already arrived.
 */
package com.mall.taozhao.message.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.mall.taozhao.R
import com.mall.taozhao.adapter.AssistantQunAdapter
import com.mall.taozhao.adapter.AssistantSingleAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.message.viewmodel.AssistantViewModel
import com.mall.taozhao.repos.bean.Qun
import com.mall.taozhao.repos.bean.SingleUser
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.EditTextView
import io.rong.imkit.RongIM
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/chat/searchFriendActivity")
class SearchFriendActivity : BaseVMActivity() {
    /**
     * Koin supplies this view model, and getViewModel also returns it.
     */
    private val assistantViewModel by viewModel<AssistantViewModel>()
    /**
     * Unfiltered groups received so far, used as the search source. Only the qunLiveData observer
     * fills it.
     */
    var qunList= mutableListOf<Qun>()
    var singleList= mutableListOf<SingleUser>()
    override fun initTitle() {
        super.initTitle()
        this.findViewById<TextView>(R.id.tv_bar_title).text="搜索好友"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

   val qunAdapter by lazy {
    AssistantQunAdapter(arrayListOf(), 0)
    }

    val singleAdapter by lazy {
        AssistantSingleAdapter(arrayListOf(), 0)
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_qun).apply {
            isNestedScrollingEnabled=false
        }.adapter=qunAdapter
        findViewById<RecyclerView>(R.id.rv_single_user).apply {
            isNestedScrollingEnabled=false
        }.adapter=singleAdapter
        // Text that isn't empty keeps groups whose title, and users whose nickname, contains it.
        // Clearing the field puts the full cached lists back.
        findViewById<EditTextView>(R.id.et_search).addTextChangedListener { s ->
            s.isNotEmpty().yes {
                val searchQun = qunList.filter { s in it.title }
                val searchUser = singleList.filter { s in it.nickname }
                qunAdapter.setList(searchQun)
                singleAdapter.setList(searchUser)
            }.otherWise {
                qunAdapter.setList(qunList)
                singleAdapter.setList(singleList)
            }
        }
        singleAdapter.setOnItemClickListener { _, _, position ->
              val singleUser:SingleUser= singleAdapter.data[position]
                // The numeric id becomes a string for RongIM's target id, and the nickname is used
                // as the chat title.
                RongIM.getInstance().startPrivateChat(this, "${singleUser.id}", singleUser.nickname)
        }
        qunAdapter.setOnItemClickListener { _, _, position ->
            val qunUser=qunAdapter.data[position]
            RongIM.getInstance().startGroupChat(this, "${qunUser.id}", qunUser.title)
        }

    }

    override fun initData() {
        assistantViewModel.fetchData()
        //监听群组列表数据
       assistantViewModel.qunLiveData.observe(this, Observer {
           // Null or empty results are ignored, so the section header stays hidden and the cached
           // list is left unchanged.
           it.isNullOrEmpty().no {
              findViewById<TextView>(R.id.tv_qun_title).visibility=View.VISIBLE
               qunList.addAll(it!!)
               qunAdapter.setList(it)
           }

       })
        //监听好友列表数据
       assistantViewModel.singleUserLiveData.observe(this, Observer {
         it.isNullOrEmpty().no {
             findViewById<TextView>(R.id.tv_single_title).visibility=View.VISIBLE
             singleList.addAll(it!!)
             singleAdapter.setList(it)
         }
        })
    }

    override fun getViewModel(): BaseViewModel = assistantViewModel


    override fun getLayoutId(): Int= R.layout.activity_search_friend




}
