/*
 * Shows a paged, pull-to-refresh list of questions: the user's own questions, or search results
 * when a keyword extra is present. Assigning the page property triggers loadMyQuestions, where
 * page 1 replaces the list and later pages append to it. refreshList then feeds the result into
 * the diffing adapter and clears the refresh and load-more states. The activity also closes when
 * an EventBus SwitchFragmentEvent arrives.
 */
package com.mall.taozhao.mine.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.MyAnswersAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.QuestionDiff
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.home.viewmodel.MyAnswersViewModel
import com.mall.taozhao.repos.bean.MyQuestions
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.clickWithTrigger

import kotlin.LazyThreadSafetyMode
import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_my_answers.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 我的问答
 */
class MyAnswersActivity : BaseVMActivity() {
    /**
     * Created on first access without synchronization, so it should only be touched from the main
     * thread; getViewModel returns this same instance.
     */
    private val myAnswersViewModel: MyAnswersViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel(MyAnswersViewModel::class) }
    /**
     * Every assignment fires this observer, even 1 to 1. A pull-to-refresh that sets page = 1
     * therefore reloads page one and replaces the list, while load-more's page++ (1 to 2) fetches
     * "2" and appends.
     */
    private var page: Int by Delegates.observable(1) { _, _, newValue ->
        if (newValue == 1) {
            loadMyQuestions("$newValue", true)
        } else {
            loadMyQuestions("$newValue", false)
        }
    }

    /**
     * Falls back to an empty string when the extra is absent, which selects my-questions mode
     * everywhere.
     */
    private val keyword: String
        get() = intent.extras?.getString("BUNDLE_KEYWORD") ?: ""

    override fun initTitle() {
        // Search mode retitles the screen and hides the link to the answer home.
        if (keyword.isNotEmpty()) {
            tv_bar_title.text = "搜索结果"
            tv_go_answers.visibility = View.GONE
        } else {
            tv_bar_title.text = "我的问答"
        }

        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        sf_layout.apply {
            setOnRefreshListener {
                page = 1
            }
        }
        tv_go_answers.clickWithTrigger { ARouter.getInstance().build("/mine/answerHomeActivity").navigation() }

        // Once the login check passes, the posted event also reaches this activity's own
        // subscriber, which calls finish too.
        iv_service.clickWithTrigger {
            //进行登录验证
            checkLogin {
                //发布切换Fragment事件
                EventBus.getDefault().post(SwitchFragmentEvent())
                //销毁页面
                finish()
            }
        }

        setupMyAnswers()


    }

    /**
     * The first load calls loadMyQuestions directly because the page delegate fires only on
     * assignment, not on its initial value of 1.
     */
    override fun initData() {
        loadMyQuestions("$page", true)
    }

    /**
     * 有关键词时加载搜索结果，否则加载我的问题
     */
    private fun loadMyQuestions(page: String, isRefresh: Boolean) {
        if (keyword.isNotEmpty()) {
            myAnswersViewModel.getCommonAnswers(keyword, page).observe(this) {
                refreshList(isRefresh, it)
            }
        } else {
            myAnswersViewModel.getMyQuestions(page).observe(this) {
                refreshList(isRefresh, it)
            }
        }
    }

    /**
     * On refresh, the response list replaces the adapter data; otherwise it is appended to a copy
     * of the adapter's current list. Either way setDiffNewData applies it, so QuestionDiff decides which
     * rows change.
     */
    private fun refreshList(isRefresh: Boolean, response: ResponseData<MyQuestions>) {
        (rv_answers.adapter as MyAnswersAdapter).apply {
            var list = data.toMutableList()
            if (isRefresh) {
                list = response.data.data
            } else {
                list.addAll(response.data.data)
            }
            setDiffNewData(list)

            // has_more chooses between ending load-more, so no further pages are requested, and
            // just completing the current load.
            val hasMore = response.data.has_more
            hasMore no {
                loadMoreModule.loadMoreEnd()
            } otherWise {
                loadMoreModule.loadMoreComplete()
            }
        }

        // Runs for both refresh and load-more responses, so the refresh indicator always stops.
        sf_layout.apply {
            isRefreshing = false
        }
    }

    /**
     * 初始化我的问答
     */
    private fun setupMyAnswers() {
        //初始化列表
        val myAnswersAdapter = MyAnswersAdapter(ArrayList())
        rv_answers.apply {
            layoutManager = LinearLayoutManager(this@MyAnswersActivity)
            adapter = myAnswersAdapter
            //空布局
            myAnswersAdapter.setEmptyView(R.layout.layout_no_data)
            myAnswersAdapter.setDiffCallback(QuestionDiff())


            myAnswersAdapter.loadMoreModule.apply {
                loadMoreView = SimpleLoadMoreView()
                // Incrementing page starts the fetch through the delegate; there is no direct load
                // call here.
                setOnLoadMoreListener {
                    page++
                }
            }

            //列表点击事件
            myAnswersAdapter.setOnItemClickListener { _, _, position ->
                //跳转到问题详情
                val bundle =
                        "${myAnswersAdapter.data[position].id}"
                // The clicked item's id is passed as a string extra.
                ARouter.getInstance().build("/mine/answerDetailActivity")
                        .withString("BUNDLE_ANSWERS_ID", bundle)
                        .navigation()
            }
        }
    }

    /**
     * 收到切换Fragment事件时关闭页面
     */

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun onMessageEvent(event: SwitchFragmentEvent?) {
        finish()
    }

    /**
     * Registration here pairs with the unregister in onDestroy, keeping the subscriber live for
     * the activity's whole lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册事件
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //反注册事件
        EventBus.getDefault().unregister(this);
    }

    override fun getViewModel(): BaseViewModel {
        return myAnswersViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_answers
    }
}
