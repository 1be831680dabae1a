/*
 * Shows a paged, filterable list of questions and answers, with navigation to asking, replying and
 * answer details. Assigning `page` is what starts every load: its observer picks the endpoint from
 * `type`, and page 1 replaces the list while later pages append. That is why each filter click
 * sets `type` before `page`. Every response funnels through `refreshAnswerList`, which feeds the
 * adapter, settles the load-more state and stops the pull-to-refresh spinner. The activity also
 * finishes itself when a `SwitchFragmentEvent` arrives on the event bus.
 */
package com.mall.taozhao.mine.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.HotAnswersAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.AnswersDiffCallback
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.home.viewmodel.AnswersHomeViewModel
import com.mall.taozhao.repos.bean.MyQuestions
import com.mall.taozhao.repos.bean.Question
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_answers_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.properties.Delegates

@Route(path = "/mine/answerHomeActivity")
class AnswersHomeActivity : BaseVMActivity() {

    /**
     * Created in `setupAnswer`; `refreshAnswerList` reaches the same instance through
     * `rv_hot_ask.adapter`.
     */
    private var answerAdapter: HotAnswersAdapter? = null

    /**
     * Starts at 0, so the first load from `initData` fetches hot questions. The filter clicks only
     * ever set 1 to 5.
     */
    private var type = 0    //0-热门回答 1-公共问题 2-公司问题 3-资产问题 4-租赁问题 5-未回答
    private val answersViewModel by viewModel<AnswersHomeViewModel>()
    /**
     * Backed by a stored preference. The value "1" shows the not-answered toggle, hides the ask
     * entry and switches the adapter into broker mode.
     */
    private var broker by Preference("PRE_USER_IS_BROKER", "")
    /**
     * Only restyles the toggle's text and circle icon. Callers change `type` and `page`
     * themselves.
     */
    private var isSelectNotAnswered by Delegates.observable(false) { property, oldValue, newValue ->
        if (newValue) {
            tv_answer.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            iv_circle.setImageResource(R.mipmap.ic_circle_select)
        } else {
            tv_answer.setTextColor(ContextCompat.getColor(this, R.color.colorText3))
            iv_circle.setImageResource(R.mipmap.ic_circle_unselect)
        }
    }
    /**
     * The observer runs on every assignment, even when the value is unchanged. So `page = 1` while
     * already on page 1 still reloads. Example: load-more moves page from 1 to 2, which calls
     * requestQuestion("2", false), and page 2 is appended.
     */
    private var page by Delegates.observable(1) { prop, oldValue, newVal ->
        if (newVal == 1) requestQuestion(newVal.toString(), true)
        else requestQuestion(newVal.toString(), false)
    }

    override fun initTitle() {
        tv_bar_title.text = "问答"
        rl_back.clickWithTrigger { finish() }
    }

    override fun initView() {
        //进入问一问页面
        tv_go_ask.clickWithTrigger {
            startActivity(Intent(this, AskActivity::class.java))
        }

        // `type` must change before `page`, because the page observer reads `type` to choose the
        // request.
        iv_answer_1.clickWithTrigger {
            type = 1
            page = 1
        }
        iv_answer_2.clickWithTrigger {
            type = 2
            page = 1
        }
        iv_answer_3.clickWithTrigger {
            type = 3
            page = 1
        }
        iv_answer_4.clickWithTrigger {
            type = 4
            page = 1
        }
        // Toggles between the not-answered filter (5) and the public filter (1), reloading from
        // page 1 either way.
        ll_not_answer.clickWithTrigger {
            if (isSelectNotAnswered) {
                type = 1
                page = 1
                isSelectNotAnswered = false
            } else {
                type = 5
                page = 1
                isSelectNotAnswered = true
            }
        }
        iv_service.clickWithTrigger {
            // Posts the event and then finishes. This activity is subscribed itself, so
            // `onMessageEvent` will also call `finish`.
            checkLogin {
                EventBus.getDefault().post(SwitchFragmentEvent())
                finish()
            }
        }
        // Pull-to-refresh reloads the current filter from the first page.
        sf_layout.setOnRefreshListener {
            page = 1
        }
        if (broker == "1") ll_not_answer.visibility = View.VISIBLE

        tv_go_ask.visibility = brokerVisibility()
        setupAnswer()
    }

    override fun initData() {
        // Triggers the first load through the page observer, with type 0 and a refresh.
        page = 1
    }

    /**
     * The page arrives as a string because that is how the view-model calls take it. A `type`
     * outside 0 to 5 sends no request.
     */
    fun requestQuestion(page: String, isRefresh: Boolean) {

        when (type) {
            0 -> { //最热问题
                requestHotQuestion(page, isRefresh)
            }
            1 -> { // 公共问题
                requestCommonQuestion(page, isRefresh)
            }
            2 -> { //公司问题
                // The tag text is passed as-is to the tag query. Types 2 to 4 differ only in this
                // tag.
                requestTagQuestion("公司问题", page, isRefresh)
            }
            3 -> { //资产问题
                requestTagQuestion("知产问题", page, isRefresh)
            }
            4 -> {//租赁问题
                requestTagQuestion("租赁问题", page, isRefresh)
            }
            5 -> { //未回答
                requestNotAnswer(page, isRefresh)
            }
        }

    }

    private fun requestTagQuestion(tag: String, page: String, isRefresh: Boolean) {
        answersViewModel.getTagsAnswers(page, tag).observe(this) {
            if (isRequestSuccess(it.code)) {
                refreshAnswerList(isRefresh, it)
            }
        }
    }

    private fun requestCommonQuestion(page: String, isRefresh: Boolean) {
        answersViewModel.getCommonAnswers(page).observe(this) {
            if (isRequestSuccess(it.code)) {
                refreshAnswerList(isRefresh, it)
            }
        }
    }

    /**
     * Unlike the other requests, the response is handed on without checking `isRequestSuccess`.
     */
    private fun requestNotAnswer(page: String, isRefresh: Boolean) {
        answersViewModel.getNotAnswers(page).observe(this) {
            refreshAnswerList(isRefresh, it)
        }
    }

    private fun refreshAnswerList(isRefresh: Boolean, response: ResponseData<MyQuestions>) {
        with(rv_hot_ask.adapter as HotAnswersAdapter) {
            //处理新加载出来的数据
            var data = data.toMutableList()
            // On refresh, the adapter list is replaced by the response list. Otherwise the new
            // items are appended to a copy of the current list before diffing.
            when (isRefresh) {
                true -> data = response.data.data
                false -> data.addAll(response.data.data)
            }

            // Diffing with `AnswersDiffCallback` updates only the rows that changed.
            setDiffNewData(data)
            //处理loadMore
            no(response.data.has_more) {
                loadMoreModule.loadMoreEnd()
            }.otherWise {
                loadMoreModule.loadMoreComplete()
            }

            // Runs for both refresh and load-more responses, so the spinner stops whichever
            // started the load.
            sf_layout.isRefreshing = false
        }
    }

    private fun requestHotQuestion(page: String, isRefresh: Boolean) {
        answersViewModel.getHotAnswers(page).observe(this) {
            if (isRequestSuccess(it.code)) {
                refreshAnswerList(isRefresh, it)
            }
        }
    }

    private fun setupAnswer() {
        answerAdapter = HotAnswersAdapter(mutableListOf())
        // Returns early only if the adapter is null, which cannot happen right after the
        // assignment above.
        with(answerAdapter ?: return) {
            //初始化 RecyclerView
            rv_hot_ask.layoutManager = LinearLayoutManager(this@AnswersHomeActivity)
            rv_hot_ask.adapter = this
            setIsBroker(broker == "1")
            //初始化 Adapter
            setEmptyView(R.layout.layout_no_data_2)
            setDiffCallback(AnswersDiffCallback())
            // Only taps on `tv_answers` reach the child-click listener below. Taps elsewhere on
            // the row go to the item-click listener.
            addChildClickViewIds(R.id.tv_answers)

            loadMoreModule.loadMoreView = SimpleLoadMoreView()
            loadMoreModule.setOnLoadMoreListener {
                // Incrementing `page` fires its observer with isRefresh false, so the next page is
                // appended.
                page++
            }

            // Opens the reply screen with the tapped question's id, tags and content.
            setOnItemChildClickListener { _, _, position ->
                ARouter.getInstance().build("/mine/replyActivity")
                        .withString("BUNDLE_ID", (data[position] as Question).id.toString())
                        .withString("BUNDLE_LABEL", (data[position] as Question).tags)
                        .withString("BUNDLE_TITLE", (data[position] as Question).content)
                        .navigation()
            }
            // Opens the answer detail screen with only the question id.
            setOnItemClickListener { _, _, position ->
                val id = (data[position] as Question).id.toString()
                ARouter.getInstance().build("/mine/answerDetailActivity")
                        .withString("BUNDLE_ANSWERS_ID", id).navigation()
            }
        }
    }

    /**
     * Brokers do not get the "go ask" entry.
     */
    private fun brokerVisibility() = if (broker == "1") View.GONE else View.VISIBLE

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchFragmentEvent?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with unregistration in `onDestroy`, so events are received only
        // while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hands the base class the answers view model and the layout to inflate.
     */
    override fun getViewModel(): BaseViewModel
        = answersViewModel
    override fun getLayoutId(): Int
        = R.layout.activity_answers_home

}
