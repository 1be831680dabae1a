/*
 * Shows pushed articles in a RecyclerView. initView sets up a PushArticleAdapter with an
 * empty-state layout and click navigation. initData observes the view model's article list and
 * replaces the adapter's data with it.
 */
package com.mall.taozhao.message

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.adapter.PushArticleAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.message.viewmodel.PushArticleViewModel
import com.mall.taozhao.repos.bean.ArticleList
import com.mall.taozhao.repos.bean.ResponseData
import kotlinx.android.synthetic.main.fragment_push.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class PushArticleFragment : BaseVMFragment() {

    private val pushViewModel: PushArticleViewModel by viewModel()

    override fun getViewModel(): BaseViewModel {
        return pushViewModel
    }

    override fun initView() {
        val adapter = PushArticleAdapter(arrayListOf())
        rv_push.layoutManager = LinearLayoutManager(context)
        rv_push.adapter = adapter
        adapter.setEmptyView(R.layout.layout_no_data)
        // The position indexes adapter.data, so the title and the id, sent as a string, belong to
        // the tapped row.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            ARouter.getInstance().build("/home/richText3Activity")
                .withString("BUNDLE_ARTICLE", item.title)
                .withString("BUNDLE_ID", item.id.toString())
                .navigation()
        }
    }

    override fun initData() {
        // 推送文章列表
        pushViewModel.articleLis.observe(this, {
            // Both casts assume the response wraps an ArticleList. rv_push.adapter must already be
            // the PushArticleAdapter set in initView.
            it as ResponseData
            with(rv_push.adapter as PushArticleAdapter) {
                // setList replaces the whole list, and an empty list shows the no-data layout.
                setList((it.data as ArticleList).data)
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_push
    }

    companion object {
        fun newInstance(): PushArticleFragment {
            return PushArticleFragment()
        }
    }

}
