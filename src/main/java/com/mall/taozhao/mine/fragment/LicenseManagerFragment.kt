/*
 * Shows a paged list of licenses for the type passed in the fragment arguments, with
 * pull-to-refresh and load-more. Assigning page, from either listener, makes its observer call
 * loadLookLicense, which requests that page from the view model and merges the result into the
 * adapter. setupLicense must run in initView before any response arrives, because the response
 * handler casts the RecyclerView's existing adapter.
 */
package com.mall.taozhao.mine.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.LicenseManagerAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.OrderDiffCallback
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.mine.viewmodel.LicenseManagerViewModel
import com.mall.taozhao.utils.ActivityUtils
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel

class LicenseManagerFragment : BaseVMFragment() {


    companion object{
        fun newInstance(type: String) =LicenseManagerFragment().apply {
            arguments = Bundle().apply {
               // Uses the same key that getType reads, so both must change together.
               putString("BUNDLE_TYPE",type)
            }
        }
    }
    private val licenseViewModel: LicenseManagerViewModel by viewModel()
    // Every page change reloads the list; page 1 replaces the data, later pages append to it
    private var page :Int by Delegates.observable(1) { _, old, new ->
        if (new == 1) {
            loadLookLicense(new.toString(),true)
        }else{
            loadLookLicense(new.toString(),false)
        }
    }
    /**
     * Gives an empty string when the arguments or the type are missing, and that string is still
     * sent with the request.
     */
    private fun getType(): String = arguments?.getString("BUNDLE_TYPE")?.let { it }?: ""
    override fun initView() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).setOnRefreshListener {
            // Resetting to 1 also makes the next load-more ask for page 2.
            page = 1
        }
        setupLicense()
    }
    override fun initData() {
        loadLookLicense(page.toString(),true)
    }

    override fun getViewModel(): BaseViewModel {
        return licenseViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_license_manager
    }

    /**
     * On success the adapter's list is replaced or extended; on every response the refresh spinner
     * is stopped.
     */
    fun loadLookLicense(page: String, isRefresh: Boolean) {
        licenseViewModel.lookLicense(getType(),page)
            .observe(this, Observer {
                if (isRequestSuccess(it.code)) {
                    with(requireView().findViewById<RecyclerView>(R.id.rv_license).adapter as LicenseManagerAdapter) {
                        var newData = data.toMutableList()
                        if (isRefresh) {
                            // A refresh drops earlier pages: after three pages, pulling down
                            // leaves only the new page-1 items.
                            newData = it.data.data
                        } else {
                            // Appends to a copy of the adapter's current list before diffing, so earlier
                            // pages stay in place.
                            newData.addAll(it.data.data)
                        }
                        setDiffNewData(newData)
                        // The block given to no ends paging; the OtherWise result instead marks
                        // this page complete so another can be requested.
                        when (it.data.has_more.no {
                            this.loadMoreModule.loadMoreEnd()
                        }) {
                            is Success<*> -> Unit
                            OtherWise -> this.loadMoreModule.loadMoreComplete()
                        }
                    }
                }
                // Runs after failed responses too, so the spinner also stops on errors.
                requireView().findViewById<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
            })
    }

    private fun setupLicense() {
        val likeAdapter = LicenseManagerAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.rv_license).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_license).adapter = likeAdapter
        likeAdapter.setEmptyView(R.layout.layout_no_data)
        likeAdapter.setDiffCallback(OrderDiffCallback())
        likeAdapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        likeAdapter.loadMoreModule.setOnLoadMoreListener {
            // The increment triggers the page observer, which loads the next page in append mode.
            page++
        }
        likeAdapter.setOnItemClickListener { _, _, position ->
            likeAdapter.data[position].run {
                // Opens the product screen for the tapped item's id, tagged as a license.
                ActivityUtils.startProductActivity(requireContext(), id.toString(), "TYPE_LICENSE")
            }
        }
    }
}
