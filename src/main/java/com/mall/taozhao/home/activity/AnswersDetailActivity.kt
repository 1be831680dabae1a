/*
 * Shows one question's detail and its answers, with a paged list of hot questions below. Each
 * request returns LiveData observed on this activity. Results go to refreshAnswer, which fills the
 * header and the answer list, or to refreshAsk, which replaces or extends the hot list. The
 * observable page property drives paging, because each assignment to it fires a hot-question
 * request. answersId is filled by the router injection in initView, and every request reads it.
 */
package com.mall.taozhao.home.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.AnswerAdapter
import com.mall.taozhao.adapter.HotAnswersAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.AnswersDiffCallback
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.time
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.viewmodel.AnswersDetailViewModel
import com.mall.taozhao.popup.SharePopupWindow
import com.mall.taozhao.repos.bean.AnswersDetail
import com.mall.taozhao.repos.bean.MyQuestions
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.RongIM
import kotlinx.android.synthetic.main.activity_answers_detail.*
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 问答详情
 */
@Route(path = "/mine/answerDetailActivity")
class AnswersDetailActivity : BaseVMActivity() {
    //问答id
    @kotlin.jvm.JvmField
    @Autowired(name = "BUNDLE_ANSWERS_ID")
    var answersId: String = ""

    private val answersViewModel: AnswersDetailViewModel by viewModel()
    private var isBroker: String by Preference("PRE_USER_IS_BROKER", "")
    /**
     * The callback runs on every assignment, even one that keeps the same value. A value of 1
     * replaces the hot list and any other value appends to it. For example, a load-more taking
     * page from 2 to 3 calls requestHotAnswer("3", false).
     */
    private var page by Delegates.observable(1) { _, _, new ->
        if (new == 1) {
            requestHotAnswer(new.toString(), true)
        } else {
            requestHotAnswer(new.toString(), false)
        }
    }

    override fun getViewModel(): BaseViewModel {
        return answersViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_answers_detail
    }

    override fun initTitle() {
        tv_bar_title.text = "问题详情"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Injection copies the BUNDLE_ANSWERS_ID extra into answersId, which later detail, share
        // and hot requests use.
        ARouter.getInstance().inject(this)
        // Reloads the detail, then resets page to 1. Its setter reloads the first hot page as a
        // replacement, even if page was already 1.
        sf_layout.setOnRefreshListener {
            requestAnswerDetail()
            page = 1
        }
        iv_service.clickWithTrigger {
            // The share request is issued inside checkLogin, and its response data becomes the
            // content of the share popup.
            checkLogin {
                answersViewModel.getShare(answersId, "8")
                    .observe(this, androidx.lifecycle.Observer {
                        XPopup.Builder(this)
                            .asCustom(SharePopupWindow(this, it.data))
                            .show()
                    })
            }
        }
        setupHotAsk()
        setupAnswers()

    }

    override fun initData() {
        requestAnswerDetail()
        // Page 1 is requested directly because page starts at 1 and nothing has assigned it, so
        // the setter has not fired yet.
        requestHotAnswer(page.toString(), true)
    }

    private fun requestAnswerDetail() {
        answersViewModel.getAnswersDetail(answersId)
            .observe(this, androidx.lifecycle.Observer {
                refreshAnswer(it)
            })
    }

    fun requestHotAnswer(page: String, isRefresh: Boolean) {
        answersViewModel.getHotAnswers(page, answersId)
            .observe(this, androidx.lifecycle.Observer {
                refreshAsk(isRefresh, it)
            })

    }


    private fun refreshAsk(isRefresh: Boolean, response: ResponseData<MyQuestions>) {
        val adapter = rv_hot_ask.adapter as HotAnswersAdapter
        // On a load-more, the new items are appended to a copy of the adapter's list.
        // setDiffNewData then diffs the old list against that new instance.
        var data = adapter.data.toMutableList()
        isRefresh.yes {
            data = response.data.data
        } otherWise {
            data.addAll(response.data.data)
        }
        adapter.setDiffNewData(data)
        // Without more pages the load-more footer ends, so no further increments happen. Otherwise
        // it completes, so the next scroll to the bottom can trigger another page.
        response.data.has_more.no {
            adapter.loadMoreModule.loadMoreEnd()
        } otherWise {
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Clears the pull-to-refresh spinner after both refreshes and load-mores.
        sf_layout.isRefreshing = false

    }

    private fun refreshAnswer(response: ResponseData<AnswersDetail>) {
        tv_title.text = response.data.content
        tv_answers_type.text = response.data.tags
        tv_name.text = response.data.username
        tv_time.text = response.data.createtime.time()
        // An empty avatar string hides the head image, and any other value is loaded into it.
        response.data.avatar.isEmpty().yes {
            iv_head.visibility = View.GONE
        } otherWise {
            ImageLoader.loadImage(this, response.data.avatar, iv_head)
        }
        (rv_answers.adapter as AnswerAdapter).setList(response.data.answers)
    }


    private fun setupHotAsk() {
        val adapter = HotAnswersAdapter(arrayListOf())
        rv_hot_ask.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        rv_hot_ask.adapter = adapter
        rv_hot_ask.isNestedScrollingEnabled = false
        // The broker flag is true only when the stored preference equals "1".
        adapter.setIsBroker(isBroker == "1")
        adapter.setDiffCallback(AnswersDiffCallback())
        adapter.addChildClickViewIds(R.id.tv_answers)
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        // Only the page number is advanced here, and the page setter issues the request for it.
        adapter.loadMoreModule.setOnLoadMoreListener {
            page += 1
        }
        // The reply button passes the tapped question's id, tags and content to the reply screen.
        adapter.setOnItemChildClickListener { _, _, position ->
            ARouter.getInstance()
                .build("/mine/replyActivity")
                .withString("BUNDLE_ID", adapter.data[position].id.toString())
                .withString("BUNDLE_LABEL", adapter.data[position].tags)
                .withString("BUNDLE_TITLE", adapter.data[position].content)
                .navigation()
        }
        // Tapping a row opens another instance of this same screen for the tapped question's id.
        adapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance()
                .build("/mine/answerDetailActivity")
                .withString("BUNDLE_ANSWERS_ID", adapter.data[position].id.toString())
                .navigation()

        }
    }

    private fun setupAnswers() {
        val adapter = AnswerAdapter(arrayListOf())
        rv_answers.layoutManager = LinearLayoutManager(this)
        rv_answers.adapter = adapter
        rv_answers.isNestedScrollingEnabled = false
        adapter.addChildClickViewIds(R.id.iv_chat)
        adapter.setOnItemChildClickListener { _, _, position ->
            val data = adapter.data[position]
            // Opens a private chat using the answer's id as the target id and its nickname as the
            // title.
            RongIM.getInstance().startPrivateChat(this, data.id.toString(), data.nickname)

        }

    }
}
