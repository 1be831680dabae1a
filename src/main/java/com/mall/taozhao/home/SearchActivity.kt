/*
 * Runs the search screen. A keyword can come from the keyboard's search action, a tapped history
 * row or a tapped hot tag, and every path ends in dealSearchResult. That method reorders the
 * in-memory history and opens SearchResultActivity with the keyword. Two lists share the history
 * state: searchAllHistoryList holds every entry and is the one serialized into localHistory, while
 * searchHistoryList is what the history adapter first shows, capped at MAX_SIZE entries plus a
 * trailing more marker. History is read once in initView and written back only in onDestroy,
 * except that clearing wipes the stored string at once.
 */
package com.mall.taozhao.home

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.mall.taozhao.R
import com.mall.taozhao.adapter.SearchHistoryAdapter
import com.mall.taozhao.adapter.SearchHotAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.home.activity.SearchResultActivity
import com.mall.taozhao.home.viewmodel.SearchViewModel
import com.mall.taozhao.repos.bean.HotTag
import com.mall.taozhao.repos.bean.SearchHistoryItem
import com.mall.taozhao.repos.bean.SearchHistoryMoreItem
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.decoration.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Collections

//搜索历史折叠起来(更多)的时候展示这么多条即可
const val MAX_SIZE = 5

class SearchActivity : BaseVMActivity() {
    private var searchHistoryAdapter: SearchHistoryAdapter? = null
    private var searchHotAdapter: SearchHotAdapter? = null
    private val searchViewModel by viewModel<SearchViewModel>()
    /**
     * Holds the full history as a JSON array of SearchHistoryItem; an empty string means there is
     * no history.
     */
    private var localHistory by Preference("PRE_SEARCH_HISTORY", "")     //本地存储的历史
    /**
     * Newest first. Only SearchHistoryItem objects are ever added here, and the casts in
     * dealSearchResult and the close handler rely on that.
     */
    private var searchAllHistoryList = mutableListOf<MultiItemEntity>()     //全部历史
    /**
     * The first MAX_SIZE entries of the full list, followed by a SearchHistoryMoreItem when the
     * full list is longer.
     */
    private var searchHistoryList = mutableListOf<MultiItemEntity>()     //需要显示的历史

    override fun getViewModel() = BaseViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId() = R.layout.activity_search

    override fun initView() {
        tv_cancel.clickWithTrigger {
            finish()
        }

        iv_delete.clickWithTrigger {
            clearHistory()
        }

        // A search starts only from the keyboard's search action and only when the trimmed text is
        // not blank.
        et_search.setOnEditorActionListener { actionId ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = et_search.text.trim().toString()
                if (keyword.isNotEmpty()) {
                    dealSearchResult(keyword)
                }
            }
        }

        // Posting queues the focus request to run after the current setup pass on the UI thread.
        et_search.post {
            et_search.requestFocus()
        }

        setupHistoryList()
        setupHotHistoryList()
    }

    override fun initData() {
        // A null value is ignored, so the grid keeps its current tags.
        searchViewModel.getHotTag().observe(this, Observer {
            it?.let {
                searchHotAdapter?.setList(it)
            }
        })
    }

    /**
     * @param keyword 搜索关键字
     */
    fun dealSearchResult(keyword: String) {
        //新的搜索历史添加到内存中
        var index = searchAllHistoryList.indexOfFirst {
            // The lookup runs over the full list, not the displayed one, so entries hidden behind
            // the more marker are found too.
            it as SearchHistoryItem
            it.text == keyword
        }

        // A new keyword is inserted at the front of both lists. A keyword already first changes
        // nothing. Any other match is moved to the front.
        when (index) {
            -1 -> {     //不包含搜索词
                val item = SearchHistoryItem(keyword)
                searchAllHistoryList.add(0, item)
                searchHistoryAdapter?.addData(0, item)
            }
            0 -> {      //包含搜索词，且在搜索历史的第一个

            }
            else -> {
                try {
                    //原有历史记录移到首位
                    if (index >= searchHistoryList.size) {  //历史，或点击了更多的历史
                    } else {    //点击了历史（非更多），做移动即可
                        // Example: with displayed [a,b,c,d,e,more] and searching c at index 2, the
                        // move gives [c,a,b,d,e,more]. When the index is past the displayed
                        // entries or lands on the more marker, the displayed list is left as it is.
                        if (searchHistoryList[index] !is SearchHistoryMoreItem) {
                            searchHistoryList.add(0, searchHistoryList.removeAt(index))
                        }
                    }
                    // The full list is moved in every case. For example, all = [a,b,c,d,e,f,g]
                    // and searching g (index 6) gives [g,a,b,c,d,e,f].
                    searchAllHistoryList.add(0, searchAllHistoryList.removeAt(index))
                    searchHistoryAdapter?.setList(searchHistoryList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        et_search.clearText()
        // The result screen is started on top without finishing this one, so going back returns
        // here.
        goSearch(keyword)
    }

    private fun goSearch(keyword: String) {
        ActivityUtils.startActivityParams(this,
            SearchResultActivity::class.java,
            Bundle().also {
                it.putString("BUNDLE_KEYWORD", keyword)
            })
    }

    private fun setupHistoryList() {
        //读取本地存储的全部搜索历史、初始化到需要显示的历史中
        searchAllHistoryList = loadLocalHistory()
        //初始化搜索历史
        searchHistoryList = copyFroList(searchAllHistoryList, searchHistoryList)
        val adapter = SearchHistoryAdapter(searchHistoryList)
        rv_history.layoutManager = LinearLayoutManager(this)
        rv_history.adapter = adapter
        rv_history.isNestedScrollingEnabled = false
        adapter.setEmptyView(R.layout.layout_no_data_2)
        adapter.addChildClickViewIds(R.id.tv_item, R.id.iv_close, R.id.cl_more)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_item -> clickHistoryItem(adapter, position)
                R.id.cl_more -> clickMore(adapter)
                R.id.iv_close -> {
                    // Removes the first full-list entry with the same text, then removes the
                    // tapped row from the adapter.
                    val item = adapter.data[position] as SearchHistoryItem
                    val removeAll =
                        searchAllHistoryList.firstOrNull { (it as SearchHistoryItem).text == item.text }
                    if (removeAll != null) {
                        searchAllHistoryList.remove(removeAll)
                    }
                    adapter.removeAt(position)
                    // Example: 7 entries shown as [a,b,c,d,e,more]. Closing b leaves 5 rows, so
                    // the adapter switches to the 6 remaining full-list entries with no more
                    // marker.
                    if (adapter.data.size <= MAX_SIZE)
                        adapter.setList(searchAllHistoryList)
                }
            }
        }
        searchHistoryAdapter = adapter
    }

    //更多
    fun clickMore(adapter: SearchHistoryAdapter) {
        // When the full list is empty, the adapter keeps what it already shows.
        if (searchAllHistoryList.isNotEmpty()) {
            adapter.setList(searchAllHistoryList)
        }
    }

    private fun loadLocalHistory(): MutableList<MultiItemEntity> {
        if (localHistory.isNotEmpty()) {
            try {
                // The TypeToken carries the generic element type, so Gson builds SearchHistoryItem
                // objects rather than maps.
                val type1 = object : TypeToken<List<SearchHistoryItem?>?>() {}.type
                val historyList: List<MultiItemEntity> = Gson().fromJson(localHistory, type1)
                return historyList.toMutableList()
            } catch (e: Exception) {
                // Malformed stored JSON is discarded, so the next launch starts with an empty
                // history instead of failing again.
                localHistory = ""
                e.printStackTrace()
            }
        }
        return mutableListOf()
    }

    //更新搜索历史
    private fun saveHistory() {
        // An empty history is stored as an empty string rather than "[]", which matches the
        // isNotEmpty check in loadLocalHistory.
        localHistory = if (searchAllHistoryList.isNotEmpty()) {
            Gson().toJson(searchAllHistoryList)
        } else ""
    }

    private fun setupHotHistoryList() {
        val adapter = SearchHotAdapter(mutableListOf())
        // Hot tags are laid out three per row.
        rv_hot.layoutManager = GridLayoutManager(this, 3)
        rv_hot.adapter = adapter
        rv_hot.isNestedScrollingEnabled = false
        rv_hot.addItemDecoration(SpaceItemDecoration(resources.getDimension(R.dimen.dp_10).toInt()))
        adapter.setEmptyView(R.layout.layout_no_data_2)
        // Tapping a hot tag goes through dealSearchResult, so the tag is also recorded in the
        // history.
        adapter.setOnItemClickListener { _, _, position ->
            val tag = adapter.data[position] as HotTag
            dealSearchResult(tag.name)
        }
        searchHotAdapter = adapter
    }

    //点击历史(非更多)
    fun clickHistoryItem(adapter: SearchHistoryAdapter, position: Int) {
        val item = adapter.data[position]
        // Only real history rows start a search. The more marker is handled by the cl_more click
        // instead.
        if (item is SearchHistoryItem) {
            if (item.text.isNotEmpty()) {
                dealSearchResult(item.text)
            }
        }
    }

    private fun clearHistory() {
        XPopup.Builder(this)
            .asConfirm(getString(R.string.clear_history), getString(R.string.is_clear_history),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        // The stored string is cleared at once, and onDestroy later saves the
                        // now-empty list as an empty string again.
                        localHistory = ""
                        searchAllHistoryList.clear()
                        searchHistoryAdapter?.setList(mutableListOf())
                    }
                })
            .show()
    }

    private fun copyFroList(
        origin: MutableList<MultiItemEntity>,
        after: MutableList<MultiItemEntity>
    ): MutableList<MultiItemEntity> {
        //搜索历史，如果多于5条则需要点击更多，否则展示全部
        if (origin.size > MAX_SIZE) {
            // Example: with 7 entries, indices 0 to 4 are copied and the marker is appended,
            // giving 6 rows; with 5 or fewer entries, all are copied and no marker is added.
            origin.forEachIndexed { index, historyItem ->
                if (index < MAX_SIZE) {
                    after.add(historyItem)
                }
            }
            // The marker is what a tap on cl_more turns into the full list.
            after.add(SearchHistoryMoreItem())
        } else {
            after.addAll(origin)
        }
        return after
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchFragmentEvent?) {
        // Any SwitchFragmentEvent closes the screen, whatever the event holds.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        //退出页面，更新搜索历史本地存储数据
        saveHistory()
        // History is saved before unregistering, so in-memory changes persist only when the
        // activity is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
