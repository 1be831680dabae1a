/*
 * Shows a paged, swipe-refreshable list of headline articles, optionally beside a category menu.
 * The arguments written by newInstance are copied into the view model in initView. With a keyword,
 * the menu is hidden and page 1 loads directly. Otherwise the menu is fetched first and a fixed
 * entry is put at its top. Loads start by assigning page: refresh, menu taps and the menu response
 * set it to 1, load-more increments it, and the observable delegate passes each value to
 * loadRecommendArticle, whose response refreshList replaces or appends.
 */
package com.mall.taozhao.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CategoryMenuAdapter
import com.mall.taozhao.adapter.HeadlinesAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.InformationDiff
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.viewmodel.HeadlinesViewModel
import com.mall.taozhao.repos.bean.HeadlinesCate
import com.mall.taozhao.repos.bean.Information
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.view.decoration.PaddingDecoration
import kotlinx.android.synthetic.main.fragment_headlines.*
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel

class HeadlinesFragment : BaseVMFragment() {
    companion object {
        fun newInstance(id: String, keyword: String, isFocus: Boolean): HeadlinesFragment {
            return HeadlinesFragment().apply {
                arguments = Bundle().apply {
                    putString("BUNDLE_ID", id)
                    putString("BUNDLE_KEYWORD", keyword)
                    putBoolean("BUNDLE_FOCUS", isFocus)
                }
            }
        }
    }

    override fun getViewModel(): BaseViewModel = headlinesViewModel

    var layoutManager: LinearLayoutManager? = null

    val headlinesViewModel: HeadlinesViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.fragment_headlines

    // Every page change triggers a load; page 1 replaces the list, later pages append to it.
    private var page by Delegates.observable(1) { _, _, newValue ->
        if (newValue == 1) {
            loadRecommendArticle(newValue.toString(), true)
        } else {
            loadRecommendArticle(newValue.toString(), false)
        }
    }

    override fun initView() {
        // The Elvis fallbacks cover a fragment created without arguments, leaving an empty id and
        // keyword and focus off.
        headlinesViewModel.categoryId = arguments?.getString("BUNDLE_ID") ?: ""
        headlinesViewModel.keyword = arguments?.getString("BUNDLE_KEYWORD") ?: ""
        headlinesViewModel.focus = arguments?.getBoolean("BUNDLE_FOCUS") ?: false
        // Delegates.observable runs its callback on every assignment, even when the value is
        // already 1, so a pull-to-refresh always reloads the first page.
        sf_layout.setOnRefreshListener { page = 1 }
        // A non-empty keyword also makes initData skip loadMenu, so the hidden menu is never
        // filled.
        if (headlinesViewModel.keyword.isNotEmpty()) rv_menu.visibility = View.GONE
        initRvMenu()
        initRvHeadlines()
    }

    private fun initRvMenu() {
        val adapter = CategoryMenuAdapter(mutableListOf())
        rv_menu.adapter = adapter
        rv_menu.layoutManager = LinearLayoutManager(context)
        // Copies the tapped entry's category, recommend flag and id into the view model before
        // resetting page, because the load started by that assignment reads them.
        adapter.setOnItemClickListener { _, _, position ->
            val cate = adapter.data[position]
            headlinesViewModel.categoryId = cate.category_id
            headlinesViewModel.recommend = cate.recommend
            headlinesViewModel.labelId = cate.id
            page = 1
            // Exactly one entry, the tapped one, ends up marked selected; the full rebind redraws
            // every row's state.
            adapter.data.forEachIndexed { index, tag ->
                tag.menuSelect = index == position
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun initRvHeadlines() {
        rv_headlines.setHasFixedSize(true)
        // The item animator is removed so diffed updates from setDiffNewData are applied without
        // animations.
        rv_headlines.itemAnimator = null
        layoutManager = LinearLayoutManager(context)
        rv_headlines.addItemDecoration(PaddingDecoration())
        val adapter = HeadlinesAdapter(mutableListOf())
        rv_headlines.layoutManager = layoutManager
        rv_headlines.adapter = adapter
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.setDiffCallback(InformationDiff())
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Each load-more event moves to the next page; the delegate then loads it with
            // isRefresh false so results are appended.
            page++
        }
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position]
            // Type 2 items are videos; everything else opens as rich text.
            if (data.type == 2) {
                ActivityUtils.startVideoActivity(requireContext(), data.id.toString(), headlinesViewModel.categoryId ?: "")
            } else {
                ActivityUtils.startRichTextActivity(requireContext(), data.id.toString())
            }
        }
    }

    override fun initData() {
        if (headlinesViewModel.keyword.isNotEmpty()) {
            // page still holds its initial 1 here, and the delegate is bypassed, so the first
            // keyword load is a refresh of page 1.
            loadRecommendArticle(page.toString(), true)
        } else {
            loadMenu()
        }
    }

    private fun loadMenu() {
        headlinesViewModel.getNavigationMenu().observe(this, Observer {
            isRequestSuccess(it.code).yes {
                val adapter = rv_menu.adapter as CategoryMenuAdapter
                val newList = it.data.toMutableList()
                // A fixed entry is inserted at index 0 of the fetched menu. Its values become the
                // current selection, and page = 1 then loads its first page.
                val cate = HeadlinesCate(headlinesViewModel.categoryId, null, "推荐", "1", true)
                newList.add(0, cate)
                adapter.setList(newList)
                headlinesViewModel.categoryId = cate.category_id
                headlinesViewModel.recommend = cate.recommend
                headlinesViewModel.labelId = cate.id
                page = 1
            }
        })
    }

    /**
     * Every call starts a new observation owned by the fragment. The focus flag chooses the
     * followed-articles request over the recommended one, and both deliver to refreshList.
     */
    internal fun loadRecommendArticle(page: String, isRefresh: Boolean) {
        headlinesViewModel.apply{
            focus.yes {
                getFollowArticle(page).observe(this@HeadlinesFragment, Observer {
                    refreshList(isRefresh, it)
                })
            }.otherWise {
                getRecommendArticle(page).observe(this@HeadlinesFragment, Observer {
                    refreshList(isRefresh, it)
                })
            }
        }
    }

    private fun refreshList(isRefresh: Boolean, it: ResponseData<Information>) {
        val adapter = rv_headlines.adapter as HeadlinesAdapter
        var list = adapter.data.toMutableList()
        isRefresh.yes {
            list = it.data.data
        }.otherWise {
            list.addAll(it.data.data)
        }
        // On refresh the response list replaces the data. Otherwise the new items are appended to
        // a copy of the adapter's current list before diffing, so earlier pages are kept.
        adapter.setDiffNewData(list)
        // When has_more is false, loadMoreEnd stops further load-more events. Otherwise
        // loadMoreComplete lets the next scroll to the end fire the listener again.
        no(it.data.has_more) { adapter.loadMoreModule.loadMoreEnd() }
                .otherWise { adapter.loadMoreModule.loadMoreComplete() }
        // The refresh spinner is cleared after every response, including appended pages.
        sf_layout.isRefreshing = false
    }
}
