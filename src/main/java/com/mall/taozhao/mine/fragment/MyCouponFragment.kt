/*
 * Shows a paged, pull-to-refresh list of the user's coupons for one coupon type, which is passed
 * in through the fragment arguments. Every assignment to the page property starts a request
 * through MyCouponViewModel. Setting it to 1 reloads and replaces the list, while each load-more
 * increment appends the next page. Responses fill the MyCouponAdapter, stop the refresh spinner
 * and tell the load-more module whether more pages exist. Tapping an item's action view opens a
 * screen chosen by the coupon's t_type, and tapping its description opens a popup.
 */
package com.mall.taozhao.mine.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.MyCouponAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.MyCouponViewModel
import com.mall.taozhao.popup.CouponDescPopup
import com.mall.taozhao.repos.bean.Coupon
import com.mall.taozhao.repos.bean.ResponseData
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.fragment_coupon.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyCouponFragment : BaseVMFragment() {

    private val myCouponViewModel by viewModel<MyCouponViewModel>()

    /**
     * Read again on every access, so it yields an empty string when the fragment was created
     * without arguments instead of through newInstance.
     */
    private val type: String
        get() = arguments?.getString("BUNDLE_TYPE") ?: ""

    companion object {
        /**
         * Stores the type under the same key that the type getter reads.
         */
        fun newInstance(type: String) = MyCouponFragment().apply {
            arguments = Bundle().apply {
                putString("BUNDLE_TYPE", type)

            }
        }
    }

    /**
     * Delegates.observable runs its callback on every assignment, even when the value is
     * unchanged, so assigning 1 while already on page 1 still starts a fresh refresh load; page 1
     * replaces the list and any other page appends.
     */
    private var page by Delegates.observable(1) { _, _, new ->
        if (new == 1) {
            loadMyCoupon("$new", true)
        } else {
            loadMyCoupon("$new", false)
        }
    }


    override fun initView() {
        // The adapter is kept only as a local here; loadMyCoupon gets it back by casting the
        // RecyclerView's adapter.
        val timeAdapter = MyCouponAdapter(mutableListOf(), type)
        rv_coupon_record.layoutManager = LinearLayoutManager(requireContext())
        rv_coupon_record.adapter = timeAdapter
        timeAdapter.setEmptyView(R.layout.layout_no_data)
        timeAdapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            // Incrementing the page is what fires the next request, so after a refresh the first
            // load-more asks for page 2.
            page++
        }
        timeAdapter.addChildClickViewIds(R.id.view_desc, R.id.view)
        timeAdapter.setOnItemChildClickListener { _, view, position ->
            val data = timeAdapter.data[position]
            when (view.id) {
                R.id.view -> {
                    // Types 2 and 3 open the same transfer screen with index 1 and 0; any unlisted
                    // type posts SwitchFragmentEvent(1) and closes the hosting activity.
                    when (data.t_type) {
                        1 -> {
                            ARouter.getInstance().build("/home/secondLicenseActivity").navigation()
                        }
                        2 -> {
                            ARouter.getInstance().build("/home/transferActivity")
                                .withInt("BUNDLE_INDEX", 1).navigation()
                        }
                        3 -> {
                            ARouter.getInstance().build("/home/transferActivity")
                                .withInt("BUNDLE_INDEX", 0).navigation()
                        }
                        4 -> {
                            ARouter.getInstance().build("/home/leaseTransfer").navigation()
                        }
                        else -> {
                            EventBus.getDefault().post(SwitchFragmentEvent(1))
                            activity?.finish()
                        }
                    }
                }
                R.id.view_desc -> {
                    val content = data.content ?: ""
                    val title = data.title ?: ""
                    // When content is null or empty no popup is shown, while a null title just
                    // becomes an empty string.
                    if (content.isNotEmpty()) {
                        XPopup.Builder(context).asCustom(
                            CouponDescPopup(
                                title,
                                content,
                                requireContext()
                            )
                        ).show()
                    }
                }
            }
        }
        sf_layout.setOnRefreshListener {
            // Resetting to 1 makes the observer reload and replace the list, and later load-more
            // requests count again from page 2.
            page = 1
        }
    }

    override fun initData() {
        // This assignment is what triggers the first load.
        page = 1
    }

    fun loadMyCoupon(p: String, refresh: Boolean) {
        // Each call observes a new LiveData bound to this fragment's lifecycle. The spinner is
        // cleared on every response, and a failed load-more is reported to the adapter.
        myCouponViewModel.getCoupons(type, p)
            .observe(this, Observer { data: ResponseData<Coupon> ->
                if (isRequestSuccess(data.code)) {
                    val adapter = rv_coupon_record.adapter as MyCouponAdapter
                    refresh.yes {
                        adapter.setList(data.data.data)
                    }.otherWise {
                        adapter.addData(data.data.data)
                    }
                    // When the server reports no further pages, load-more is ended, so the
                    // listener does not keep incrementing the page.
                    data.data.has_more.no {
                        adapter.loadMoreModule.loadMoreEnd(false)
                    }.otherWise {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    sf_layout.isRefreshing = false
                } else {
                    sf_layout.isRefreshing = false
                    // Only a failed load-more is reported to the module; a failed refresh leaves
                    // the current list untouched because setList is never called.
                    if (!refresh) {
                        (rv_coupon_record.adapter as MyCouponAdapter).loadMoreModule.loadMoreFail()
                    }
                }
            })
    }

    override fun getViewModel(): BaseViewModel {
        // Returns a new plain BaseViewModel on each call, separate from the Koin-injected
        // myCouponViewModel that serves the coupon requests.
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_coupon
    }
}
