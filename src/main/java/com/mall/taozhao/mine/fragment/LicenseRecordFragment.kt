/*
 * Shows a paged list of BaseLicense records for one category, which is passed in through the
 * fragment arguments and fetched from LicenseRecordViewModel. Pull-to-refresh and the adapter's
 * load-more listener only change the observed page property, and its change handler calls
 * loadLicenseRecord. Page 1 replaces the list, while later pages are appended before the diffed
 * update. Each successful load also reads viewType, which sets productType as a side effect. The
 * item click handler then passes that productType, with the clicked record's id, to
 * ActivityUtils.startProductActivity.
 */
package com.mall.taozhao.mine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.LicenseDiffCallback
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.mine.viewmodel.LicenseRecordViewModel
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.utils.ActivityUtils
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel

class LicenseRecordFragment : BaseVMFragment() {
    private val licenseViewModel by viewModel<LicenseRecordViewModel>()
    /**
     * Stays empty until a successful load reads viewType; the item click handler reads it.
     */
    private var productType:String =""
    // Every page change triggers a load; page 1 replaces the list instead of appending
    private var page: Int by Delegates.observable(1) { _, _, newValue ->
        loadLicenseRecord(newValue.toString(), newValue == 1)
    }

    override fun getViewModel(): BaseViewModel = licenseViewModel

    /**
     * Holds the category key set by newInstance, or an empty string when the arguments or the key
     * are missing; viewType maps the empty string the same way as "license".
     */
    private val type: String
        get() {
            return arguments?.getString("BUNDLE_TYPE") ?: ""
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_license_record
    }

    override fun initView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).setOnRefreshListener {
            // Assigning 1 fires the observable even when page is already 1, so each pull reloads
            // the first page as a refresh.
            page = 1
        }
        setupLicense()

    }


    private fun setupLicense() {
        val adapter = CommonAdapter(mutableListOf<BaseLicense>())
        requireView().findViewById<RecyclerView>(R.id.rv_license).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_license).adapter = adapter
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.setDiffCallback(LicenseDiffCallback())
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The increment fires the observable, which fetches the next page (2, then 3, and so
            // on) with isRefresh false, so results are appended.
            page++
        }
        adapter.setOnItemClickListener { _, _, position ->
            ActivityUtils.startProductActivity(requireContext(),adapter.data[position].id.toString(),productType)
        }
    }

    /**
     * Loads directly because the observable fires only on assignment, not for its initial value of
     * 1.
     */
    override fun initData() {
        loadLicenseRecord(page.toString(), true)
    }

    fun loadLicenseRecord(page: String, isRefresh: Boolean) {
        licenseViewModel.getLicenseRecord(type = type, page = page).observe(this) { response ->
            if (response.code.isRequestSuccess()) {
                val adapter = requireView().findViewById<RecyclerView>(R.id.rv_license).adapter as CommonAdapter
                // On load-more this is a copy of the adapter's list, so addAll appends to the copy
                // before the diff; page 1 swaps in the response list instead.
                var list: MutableList<BaseLicense> = adapter.data.toMutableList()
                if (isRefresh) {
                    list = response.data.data.toMutableList()
                } else {
                    list.addAll(response.data.data)
                }
                // Reading viewType here also assigns productType before any item click uses it.
                adapter.setType(viewType)
                adapter.setDiffNewData(list)
                // The branch depends on what no returns after running its block, which calls
                // loadMoreEnd; an OtherWise result calls loadMoreComplete instead, so more pages
                // can still be requested.
                when (response.data.has_more.no { adapter.loadMoreModule.loadMoreEnd() }) {
                    is Success<*> -> Unit
                    OtherWise -> adapter.loadMoreModule.loadMoreComplete()
                }
                requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
                // A failed refresh only stops the spinner, while a failed next page also marks
                // load-more as failed.
                if (!isRefresh) {
                    (requireView().findViewById<RecyclerView>(R.id.rv_license).adapter as CommonAdapter).loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    private val viewType:String
        get() {
            when (type) {
                "license" -> {
                    productType = "TYPE_LICENSE"
                    return "1"
                }
                "copyright" -> {
                    productType = "TYPE_PATENT"
                    return "2"
                }
                "brand" -> {
                    productType = "TYPE_TRADEMARK"
                    return "3"
                }
                "lease" -> {
                    productType = "TYPE_LEASE"
                    return "4"
                }
                else -> {
                    productType = "TYPE_LICENSE"
                    return "1"
                }
            }
        }


    companion object {
        /**
         * Stores type under BUNDLE_TYPE, the key that the type getter reads.
         */
        fun newInstance(type: String) = LicenseRecordFragment().apply {
            arguments = Bundle().apply {
                putString("BUNDLE_TYPE", type)
            }
        }
    }
}
