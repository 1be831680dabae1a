/*
 * Lists every comment for a broker whose id comes from the BUNDLE_BROKER extra, together with the
 * overall score and the comment count. initView installs an empty CommentAdapter that has a
 * no-data layout. initData then observes the view model's result and fills in the header text and
 * the list.
 */
package com.mall.taozhao.home.activity

import android.annotation.SuppressLint
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommentAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.home.viewmodel.AllCommentViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_all_comment.*
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("SetTextI18n")
class AllCommentActivity : BaseVMActivity() {

    private val viewModel: AllCommentViewModel by viewModel()


    override fun getLayoutId(): Int {
        return R.layout.activity_all_comment
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initTitle() {
        tv_bar_title.text = "全部评价"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        setupComment()
    }

    override fun initData() {
        // When the extra is missing, an empty id is still passed to getBrokerComment.
        val brokerUserId: String = intent.extras?.getString("BUNDLE_BROKER") ?: ""
        viewModel.getBrokerComment(brokerUserId).observe(this, Observer {
            // For example, a score of 4.5 with cnums of 12 shows as "4.5分" and "共12条评价".
            tv_point.text = "${it.data.score}分"
            tv_comment_count.text = "共${it.data.cnums}条评价"
            (rv_comment.adapter as CommentAdapter).setList(it.data.data)
        })
    }

    private fun setupComment() {
        val adapter = CommentAdapter(mutableListOf())
        rv_comment.layoutManager = LinearLayoutManager(this)
        rv_comment.adapter = adapter
        // Turning off nested scrolling lets an enclosing scroll container handle the list's
        // scrolling.
        rv_comment.isNestedScrollingEnabled = false
        // This layout is shown whenever the adapter's list holds no items.
        adapter.setEmptyView(R.layout.layout_no_data_2)
    }
}
