/*
 * Shows a list of followed items for the category chosen by the "BUNDLE_FOCUS" extra. initView
 * turns that extra into a type string in FocusViewModel.type; for "2" it also adds two tabs that
 * switch the type. initData observes type, and each non-empty value calls loadFocus, which
 * requests data with getFollow and passes the result to the CommonAdapter installed by setupFocus.
 * The adapter's type code and the product type opened on a click both come from the current type
 * value.
 */
package com.mall.taozhao.mine.activity

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.google.android.material.tabs.TabLayout
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.LicenseDiffCallback
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.mine.viewmodel.FocusViewModel
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_focus.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class FocusActivity : BaseVMActivity() {

    private val focusViewModel: FocusViewModel by viewModel()
    private val tabTextList = arrayListOf("商标转让", "专利转让")

    /**
     * Returns the raw extra, or an empty string when it is missing; the adapter gets this value
     * first, and loadFocus later replaces it with the code from getTypes.
     */
    private fun getType(): String {
        return intent.extras?.getString("BUNDLE_FOCUS") ?: ""
    }

    override fun getViewModel(): BaseViewModel = focusViewModel

    override fun getLayoutId(): Int = R.layout.activity_focus

    override fun initTitle() {
        rl_back.clickWithTrigger { finish() }
    }

    override fun initView() {
        // An extra other than "1", "2" or "3" sets no type here, so this method starts no load.
        when (intent.extras?.getString("BUNDLE_FOCUS") ?: "") {
            "1" -> {
                tv_bar_title.text = "公司转让"
                focusViewModel.type.value = "license"
            }
            "2" -> {
                tv_bar_title.text = "专利"
                focusViewModel.type.value = "brand"
                setupTab()
            }
            "3" -> {
                tv_bar_title.text = "企业租赁"
                focusViewModel.type.value = "lease"
            }
        }
        setupFocus()

    }

    private fun setupTab() {
        cl_tab.visibility = View.VISIBLE
        tab.addTab(tab.newTab().setText(tabTextList[0]))
        tab.addTab(tab.newTab().setText(tabTextList[1]))
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Finds the selected tab by its label in tabTextList; a label not in the list
                // leaves type unchanged.
                when (tabTextList.indexOf(tab?.text ?: "")) {
                    0 -> focusViewModel.type.value = "brand"
                    1 -> focusViewModel.type.value = "copyright"
                }
            }
        })
    }

    private fun setupFocus() {
        val adapter = CommonAdapter(arrayListOf())
        rv_license.layoutManager = LinearLayoutManager(this)
        rv_license.adapter = adapter
        adapter.setType(getType())
        adapter.setDiffCallback(LicenseDiffCallback())
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            ActivityUtils.startProductActivity(
                    this,
                    item.id.toString(),
                    getProductType()
            )
        }
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener {
        }
    }

    private fun getProductType(): String = when (focusViewModel.type.value) {
        "brand" -> "TYPE_TRADEMARK"
        "copyright" -> "TYPE_PATENT"
        "lease" -> "TYPE_LEASE"
        else -> "TYPE_LICENSE"
    }

    override fun initData() {
        // Each non-empty type value starts a new getFollow request and adds another observer tied
        // to this activity.
        focusViewModel.type.observe(this, Observer {
            if (it.isNotEmpty()) {
                loadFocus()
            }
        })
    }

    private fun loadFocus() {
        focusViewModel.getFollow().observe(this, Observer {
            if (it.code.isRequestSuccess()) {
                // This cast depends on setupFocus having already set a CommonAdapter on the list.
                val adapter = rv_license.adapter as CommonAdapter
                adapter.setType(getTypes())
                // The diff-based update replaces the whole shown list with this response instead
                // of appending to it.
                adapter.setDiffNewData(it.data.data.toMutableList())
                // When has_more is false, load-more is ended; otherwise this page is marked
                // complete so more can be requested.
                it.data.has_more.no {
                    adapter.loadMoreModule.loadMoreEnd()
                }.otherWise {
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
        })
    }

    /**
     * These codes differ from the extra values: extra "2" gives type "brand", which maps to code
     * "3"; "license" and unknown types map to "1".
     */
    private fun getTypes(): String = when (focusViewModel.type.value) {
        "brand" -> "3"
        "copyright" -> "2"
        "lease" -> "4"
        else -> "1"
    }
}
