/*
 * Shows headline articles as ViewPager2 pages, one page per category loaded from the view model,
 * with a tab strip bound to the pager. initView reads the launch extras: preselected category id,
 * optional keyword and focus flag. initData needs them already read, because it uses them to build
 * the pages once the categories arrive. A non-empty keyword hides the tab strip and produces a
 * single untabbed page. Otherwise the page whose category id matches the preselected id opens
 * first.
 */
package com.mall.taozhao.home.activity

import android.content.Intent
import android.view.View

import androidx.viewpager2.adapter.FragmentStateAdapter

import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.HeadlinesFragment
import com.mall.taozhao.home.SearchActivity
import com.mall.taozhao.home.viewmodel.HeadlinesViewModel
import com.mall.taozhao.utils.clickWithTrigger

import kotlinx.android.synthetic.main.activity_headlines.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class HeadlinesActivity : BaseVMActivity() {
    private val headlinesViewModel by viewModel<HeadlinesViewModel>()
    /**
     * Compared against each category id as a string; when nothing matches, position stays 0 and
     * the first page opens.
     */
    private var selectId = ""
    private var keyword: String = ""
    private var isFocus: Boolean = false
    /**
     * Written by the category loop in initData and read by setupHeadlines, so it must be set
     * before setupHeadlines runs.
     */
    private var position = 0
    override fun getViewModel(): BaseViewModel {
        return headlinesViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_headlines
    }

    override fun initTitle() {
        rl_back.clickWithTrigger() {
            finish()
        }
    }

    override fun initView() {
        // Missing extras fall back to an empty id, an empty keyword and false.
        selectId = intent.extras?.getString("BUNDLE_ID") ?: ""
        keyword = intent.extras?.getString("BUNDLE_KEYWORD") ?: ""
        isFocus = intent.extras?.getBoolean("BUNDLE_FOCUS") ?: false
        if (keyword.isNotEmpty()) {
            tab.visibility = View.GONE
        }
        iv_search.clickWithTrigger {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        if (isFocus) {
            tv_bar_title.text = "关注文章"
        } else {
            tv_bar_title.text = "好照头条"
        }
    }

    override fun initData() {
        // Every emission rebuilds both lists and installs a new adapter, and the observer is tied
        // to this activity's lifecycle.
        headlinesViewModel.loadHeadlines().observe(this) {
            val tabList = arrayListOf<String>()
            val idList = arrayListOf<String>()
            // A keyword search shows a single page without tabs
            keyword.isNotEmpty().yes {
                idList.add("")
            }.otherWise {
                it.data.forEachIndexed { index, cate ->
                    val id = cate.id.toString()
                    // For example, with selectId "7" and the third category's id 7, position
                    // becomes 2.
                    if (selectId == id) {
                        position = index
                    }
                    tabList.add(cate.name)
                    idList.add(id)
                }
            }
            setupHeadlines(tabList, idList)
        }
    }

    private fun setupHeadlines(tabList: ArrayList<String>, idList: ArrayList<String>) {
        // The adapter creates a new fragment per page from idList, with the keyword on the first
        // page only, and the page count equals idList's size.
        vp_headlines.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = idList.size
            override fun createFragment(position: Int) =
                HeadlinesFragment.newInstance(idList[position], if (position == 0) keyword else "", isFocus)
        }
        tab.setViewPager(vp_headlines,tabList)
        // Set after the adapter is attached so the index refers to the new page list.
        vp_headlines.currentItem = position
    }
}
