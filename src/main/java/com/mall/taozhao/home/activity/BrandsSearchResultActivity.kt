/*
 * Shows brand search results for a keyword as two linked lists: a menu of entries and, beside it,
 * the child items of the selected entry. The keyword comes from the launching intent and is
 * replaced when the user submits a new search, and each search runs fetchData to fill both
 * adapters. Both adapters are created in initView, which must run before fetchData because
 * fetchData casts them back from the RecyclerViews.
 */
package com.mall.taozhao.home.activity

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.BrandsItemAdapter
import com.mall.taozhao.adapter.BrandsMenuAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.home.viewmodel.BrandsSearchViewModel
import com.mall.taozhao.utils.clickWithTrigger
import org.koin.androidx.viewmodel.ext.android.viewModel

class BrandsSearchResultActivity : BaseVMActivity() {

    /**
     * Holds the current search term, which fetchData sends to the view model.
     */
    private lateinit var keyword: String
    private val brandsViewModel by viewModel<BrandsSearchViewModel>()

    override fun initTitle() {
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // A missing extra becomes an empty string, so the lateinit field is always set before the
        // first fetch.
        keyword = intent.getStringExtra("BUNDLE_KEYWORD") ?: ""

        (findViewById<AppCompatEditText>(R.id.et_search)).setText(keyword)
        findViewById<AppCompatEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchContent = findViewById<AppCompatEditText>(R.id.et_search).text.toString().trim()
                if (searchContent.isNotEmpty()) {
                    keyword = searchContent
                    fetchData()
                }
            }
            v.performClick()
            // Returning true consumes every editor action, including ones that are not search
            // actions.
            return@setOnEditorActionListener true
        }
        initMenuRv()
        initItemRv()
    }

    private fun initMenuRv() {
        val menuAdapter = BrandsMenuAdapter(arrayListOf())

        findViewById<RecyclerView>(R.id.rv_menu).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_menu).adapter = menuAdapter

        menuAdapter.setOnItemClickListener { _, _, position ->
            val menuItem = menuAdapter.data[position]
            val itemAdapter = findViewById<RecyclerView>(R.id.rv_item).adapter as BrandsItemAdapter
            itemAdapter.setList(menuItem.child)
            // Marks only the clicked entry as selected and clears the flag on all others before
            // redrawing the menu.
            menuAdapter.data.forEachIndexed { index, item -> item.menuSelect = index == position }
            menuAdapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        fetchData()
    }

    private fun fetchData() {
        brandsViewModel.getSearchResult(keyword).observe(this, Observer {
            // A failed code changes nothing, so the lists keep their previous contents.
            if (it.code.isRequestSuccess()) {
                val list = it.data
                val menuAdapter = findViewById<RecyclerView>(R.id.rv_menu).adapter as BrandsMenuAdapter
                val itemAdapter = findViewById<RecyclerView>(R.id.rv_item).adapter as BrandsItemAdapter
                if (list.isNotEmpty()) {
                    findViewById<View>(R.id.il_no_data).visibility = View.GONE
                    val first = list.first()
                    // The first entry is flagged before menuAdapter.setList runs, so the menu
                    // shows it selected while its children fill the item list.
                    first.menuSelect = true
                    itemAdapter.setList(first.child)
                } else {
                    // An empty result clears the old items and shows the no-data view instead.
                    itemAdapter.setList(arrayListOf())
                    findViewById<View>(R.id.il_no_data).visibility = View.VISIBLE
                }
                menuAdapter.setList(list)

            }
        })
    }

    private fun initItemRv() {
        val itemAdapter = BrandsItemAdapter(arrayListOf())

        findViewById<RecyclerView>(R.id.rv_item).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_item).adapter = itemAdapter
    }

    override fun getViewModel(): BaseViewModel {
        return brandsViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brands_search_result
    }
}
