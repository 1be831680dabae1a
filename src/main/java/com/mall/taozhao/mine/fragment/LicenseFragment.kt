/*
 * Shows a paged list of items for an id and type from the arguments, loaded as broker or store
 * recommendations depending on the isBroker flag. Each assignment to page starts a load. Page 1
 * replaces the list, and higher pages append to it. Pull-to-refresh and initData set page to 1,
 * and the load-more listener increments it. Every response goes through refreshLicense, which
 * diffs the data into the adapter, sets the load-more state and stops the refresh spinner.
 */
package com.mall.taozhao.mine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.LicenseDiffCallback
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.mine.viewmodel.ManagerViewModel
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ActivityUtils
import kotlinx.android.synthetic.main.fragment_license.*
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel

class LicenseFragment : BaseVMFragment() {

    val viewModel: ManagerViewModel by viewModel()

    /**
     * The observable callback runs on every assignment, even when 1 is assigned while page is
     * already 1, so a refresh always reloads. For example, page++ from 1 loads "2" with isRefresh
     * false.
     */
    private var page by Delegates.observable(1) { _, _, newValue ->
        if(newValue == 1){
            loadData(newValue.toString(), true)
        }else{
            loadData(newValue.toString(), false)
        }
    }
    /**
     * Missing arguments give "" or false, never null.
     */
    private val id: String
        get() = arguments?.getString("BUNDLE_ID") ?: ""
    private val type: String
        get() = arguments?.getString("BUNDLE_TYPE") ?: ""
    private val isBroker: Boolean
        get() = arguments?.getBoolean("BUNDLE_IS_BROKER") ?: false

    companion object{
        /**
         * These bundle keys must match the ones the getters above read.
         */
        fun newInstance(id: String, type: String, isBroker: Boolean): LicenseFragment {
            val fragment = LicenseFragment()
            val bundle = Bundle()
            bundle.putString("BUNDLE_ID", id)
            bundle.putString("BUNDLE_TYPE", type)
            bundle.putBoolean("BUNDLE_IS_BROKER", isBroker)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        sf_layout.setOnRefreshListener {
            page = 1
        }
        setupLicense()
    }

    private fun setupLicense() {
        val adapter = CommonAdapter(mutableListOf())
        rv_license.layoutManager = LinearLayoutManager(context)
        rv_license.setHasFixedSize(true)
        rv_license.isNestedScrollingEnabled = false
        rv_license.adapter = adapter
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.setDiffCallback(LicenseDiffCallback())
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        // Incrementing page is the whole load-more request, because the observable on page fetches
        // and appends the next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            page++
        }
        adapter.setOnItemClickListener { _, _, position ->
            val typeId = adapter.data[position].id.toString()
            val productType = getProductType()
            ActivityUtils.startProductActivity(
                requireContext(),
                typeId,
                productType
            )
        }
    }

    /**
     * Maps the type argument to a product screen type. For example, "3" gives "TYPE_TRADEMARK",
     * and an empty or unknown type falls back to "TYPE_LICENSE".
     */
    private fun getProductType() = when (type) {
        "2" -> "TYPE_PATENT"
        "3" -> "TYPE_TRADEMARK"
        "4" -> "TYPE_LEASE"
        else -> "TYPE_LICENSE"
    }

    override fun initData() {
        page = 1
    }

    private fun loadData(page: String, isRefresh: Boolean){
        if(isBroker){
            loadBrokerRecommend(page, isRefresh)
        }else{
            loadStoreRecommend(page, isRefresh)
        }
    }

    private fun loadBrokerRecommend(page: String, isRefresh: Boolean) {
        // The broker call takes page before type, while the store call below takes type before
        // page.
        viewModel.getBrokerSellRecommend(id, page, type).observe(this) {
            refreshLicense(isRefresh, it)
        }
    }

    private fun loadStoreRecommend(page: String, isRefresh: Boolean) {
        viewModel.getStoreRecommend(id, type, page).observe(this) {
            refreshLicense(isRefresh, it)
        }
    }

    private fun refreshLicense(
        isRefresh: Boolean,
        it: ResponseData<MyLicense>
    ) {
        // The cast relies on setupLicense having installed a CommonAdapter before any response
        // arrives.
        val adapter = rv_license.adapter as CommonAdapter
        // A failed request keeps the list; a failed load-more can be tapped to retry.
        if (!it.code.isRequestSuccess()) {
            if (!isRefresh) adapter.loadMoreModule.loadMoreFail()
            sf_layout.isRefreshing = false
            return
        }
        val addList = if (isRefresh) {
            it.data.data.toMutableList()
        } else {
            // Appending builds a copy of the adapter's list with the new page added, so
            // setDiffNewData compares the old list against the new one.
            adapter.data.toMutableList().apply { addAll(it.data.data) }
        }
        adapter.type = type
        adapter.setDiffNewData(addList)
        // Ending load-more when has_more is false stops further page++ calls. Otherwise,
        // completing it lets the next scroll to the bottom request another page.
        if (!it.data.has_more) adapter.loadMoreModule.loadMoreEnd()
            else adapter.loadMoreModule.loadMoreComplete()
        // The spinner is stopped on success here and on failure above, so a refresh never leaves
        // it running.
        sf_layout.isRefreshing = false
    }
    override fun getViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.fragment_license
}
