/*
 * Shows mixed search results for a keyword in one list and sends taps to the screen matching each
 * item. The keyword comes from the intent, is pre-filled in the search box and searched from
 * initData. A soft-keyboard search reruns the query with the typed text. Each non-null result list
 * replaces the adapter's content, and the item type decides both the cast and the destination.
 * Type 1 rows are section headers whose own type selects a "see more" screen.
 */
package com.mall.taozhao.home.activity

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.adapter.SearchResultAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.home.viewmodel.SearchResultViewModel
import com.mall.taozhao.repos.bean.SearchResultArticle
import com.mall.taozhao.repos.bean.SearchResultGoods
import com.mall.taozhao.repos.bean.SearchResultLease
import com.mall.taozhao.repos.bean.SearchResultLicense
import com.mall.taozhao.repos.bean.SearchResultPatent
import com.mall.taozhao.repos.bean.SearchResultTitle
import com.mall.taozhao.repos.bean.SearchResultTrademark
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.EditTextView
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchResultActivity : BaseVMActivity() {
    private val viewModel: SearchResultViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<SearchResultViewModel>()
    }
    override fun getViewModel(): BaseViewModel = viewModel
    /**
     * Assigned in initView; searchWithKeywords reads it, so a search before initView would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var resultAdapter: SearchResultAdapter
    /**
     * Read once from the launch extras and never updated, so header "more" routes pass this launch
     * keyword even after a new typed search.
     */
    private val keyword by lazy {
        intent.extras?.getString("BUNDLE_KEYWORD") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).clickWithTrigger {
            finish()
        }
        // Only the search action is handled; other IME actions fall through and do nothing.
        findViewById<EditTextView>(R.id.et_search).setOnEditorActionListener {
            if (it == EditorInfo.IME_ACTION_SEARCH) {
                //软键盘上的搜索被点击
                val content = findViewById<EditTextView>(R.id.et_search).text.trim().toString()
                if (content.isNotEmpty()) {
                    searchWithKeywords(content)
                } else {
                    normalToast("搜索内容不能为空")
                }
            }
        }

        // Starts with an empty list, so the no-data layout set below shows until a search returns
        // rows.
        resultAdapter = SearchResultAdapter(arrayListOf()).apply {
            findViewById<RecyclerView>(R.id.rv_result).layoutManager = LinearLayoutManager(this@SearchResultActivity)
            findViewById<RecyclerView>(R.id.rv_result).adapter = this
            setEmptyView(R.layout.layout_no_data)
            setOnItemClickListener { _, _, position ->
                val item = data[position]
                // Types 2–7 cast to a fixed bean class, so a row whose itemType and class disagree
                // throws ClassCastException.
                when (item.itemType) {
                    1 -> {
                        // a section header with "more" opens the full list of that section
                        val titleItem = item as SearchResultTitle
                        // Headers without has_more, and header types not listed below, do nothing
                        // when tapped.
                        if (titleItem.has_more) {
                            when (titleItem.type) {
                                2 -> ARouter.getInstance().build("/home/secondLicenseActivity").withString("BUNDLE_KEYWORD", keyword).navigation()
                                // Types 3 and 4 open the same screen and differ only in
                                // BUNDLE_INDEX, 1 versus 0.
                                3 -> ARouter.getInstance().build("/home/transferActivity").withString("BUNDLE_KEYWORD", keyword).withInt("BUNDLE_INDEX", 1).navigation()
                                4 -> ARouter.getInstance().build("/home/transferActivity").withString("BUNDLE_KEYWORD", keyword).withInt("BUNDLE_INDEX", 0).navigation()
                                5 -> ARouter.getInstance().build("/home/leaseTransfer").withString("BUNDLE_KEYWORD", keyword).navigation()
                                6 -> {
                                    // This type opens no new screen. It posts
                                    // SwitchFragmentEvent(1, keyword) to the default bus and then
                                    // closes this activity.
                                    EventBus.getDefault().post(SwitchFragmentEvent(1, keyword))
                                    finish()
                                }
                                7 -> ActivityUtils.startHeadlinesActivity(this@SearchResultActivity, "", keyword)
                            }
                        }
                    }
                    2 -> {
                        val item2 = item as SearchResultLicense
                        // Types 2–5 share one product screen and differ only in the type tag
                        // passed with the id.
                        ActivityUtils.startProductActivity(this@SearchResultActivity, item2.data.id.toString(), "TYPE_LICENSE")
                    }
                    3 -> {
                        val item2 = item as SearchResultPatent
                        ActivityUtils.startProductActivity(this@SearchResultActivity, item2.data.id.toString(), "TYPE_PATENT")
                    }
                    4 -> {
                        val item2 = item as SearchResultTrademark
                        ActivityUtils.startProductActivity(this@SearchResultActivity, item2.data.id.toString(), "TYPE_TRADEMARK")
                    }
                    5 -> {
                        val item2 = item as SearchResultLease
                        ActivityUtils.startProductActivity(this@SearchResultActivity, item2.data.id.toString(), "TYPE_LEASE")
                    }
                    6 -> {
                        val item2 = item as SearchResultGoods
                        // Goods open the store result screen by id instead of the product screen.
                        ARouter.getInstance().build("/home/storeResultActivity").withString("BUNDLE_ID", item2.data.id.toString()).navigation()
                    }
                    7 -> {
                        val item2 = item as SearchResultArticle
                        // type 2 articles are videos
                        if (item2.data.type == 2) {
                            ActivityUtils.startVideoActivity(this@SearchResultActivity, item2.data.id.toString(), item2.data.category_id.toString())
                        } else {
                            ActivityUtils.startRichTextActivity(this@SearchResultActivity, item2.data.id.toString())
                        }
                    }
                }
            }
        }
        // setText does not fire an editor action, so pre-filling the box starts no search by
        // itself.
        findViewById<EditTextView>(R.id.et_search).setText(keyword)
    }

    override fun initData() {
        // The launch keyword is searched even when it is empty; unlike the keyboard path, there is
        // no emptiness check here.
        searchWithKeywords(keyword)
    }

    private fun searchWithKeywords(keywords: String) {
        // The observer is bound to this activity's lifecycle, so results arriving after
        // destruction are not delivered.
        viewModel.getSearchResult(keywords).observe(this, {
            // A null emission is skipped and leaves the previous list on screen.
            it?.let {
                // The whole list is replaced, so sections from an earlier query do not remain.
                resultAdapter.setList(it)
            }
        })
    }

}
