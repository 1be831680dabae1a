/*
 * Builds the category screen's top bar: it shows the stored city name, opens address selection
 * when that text is tapped, and posts a SwitchFragmentEvent from the service icon inside a
 * checkLogin block. The fragment listens on EventBus so that a SelectAddressEvent refreshes the
 * city text on the main thread. It registers in onCreate, registers again in initView if needed,
 * and unregisters in onDestroyView, so registration follows the view rather than the fragment
 * instance. Two nested configs give layout and view ids to the linkage list library's primary and
 * secondary adapters, with the secondary side bound to CategoryEleGroup.ItemInfo in a three-column
 * grid.
 */
package com.mall.taozhao.category

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.kunminx.linkage.adapter.viewholder.LinkagePrimaryViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryFooterViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryHeaderViewHolder
import com.kunminx.linkage.adapter.viewholder.LinkageSecondaryViewHolder
import com.kunminx.linkage.bean.BaseGroupedItem
import com.kunminx.linkage.contract.ILinkagePrimaryAdapterConfig
import com.kunminx.linkage.contract.ILinkageSecondaryAdapterConfig
import com.mall.taozhao.R
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.SelectAddressEvent
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.home.viewmodel.CategoryViewModel
import com.mall.taozhao.repos.bean.CategoryEleGroup
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class CategoryFragment : BaseVMFragment() {

    private val categoryViewModel: CategoryViewModel by viewModel()
    /**
     * Backed by the Preference delegate under the key PRE_LOCAL_CITY, so each read of cityName
     * goes through that delegate rather than a cached field.
     */
    private var cityName by Preference("PRE_LOCAL_CITY", "")

    companion object {
        fun newInstance(): CategoryFragment {
            return CategoryFragment()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun getViewModel(): BaseViewModel = categoryViewModel

    override fun getLayoutId(): Int = R.layout.fragment_category

    override fun initView() {
        // onCreate runs once per fragment instance, but onDestroyView unregisters each time the
        // view is torn down, so a view rebuilt from the back stack must register again here; the
        // isRegistered check avoids a second registration on the first pass after onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ImmersionBar.with(this)
            .statusBarView(requireView().findViewById(R.id.status_view))
            .init()


        // The label shows the city as stored at this moment; later changes arrive through
        // onMessageEvent.
        requireView().findViewById<TextView>(R.id.tv_address).text = cityName
        requireView().findViewById<TextView>(R.id.tv_address).clickWithTrigger {
            ActivityUtils.startSelectAddressActivity(requireContext())
        }
        requireView().findViewById<ImageView>(R.id.iv_service).clickWithTrigger {
            checkLogin {
                EventBus.getDefault().post(SwitchFragmentEvent())
            }

        }
    }

    /**
     * Delivered on the main thread, which the view update needs; the event object itself is not
     * read, and the text is refreshed from the cityName preference instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SelectAddressEvent?) {
        requireView().findViewById<TextView>(R.id.tv_address).text = cityName
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registrations in onCreate and initView, and keeps onMessageEvent's
        // requireView call from running while no view exists; no events arrive until initView
        // registers again.
        EventBus.getDefault().unregister(this)
    }


    class LinkagePrimaryAdapterConfig : ILinkagePrimaryAdapterConfig {
        private var mContext: Context? = null
        override fun setContext(context: Context) {
            mContext = context
        }

        override fun getLayoutId(): Int {
            return R.layout.default_adapter_linkage_primary
        }

        override fun getRootViewId(): Int {
            return R.id.layout_group
        }

        override fun getGroupTitleViewId(): Int {
            return R.id.title
        }

        override fun onBindViewHolder(
            holder: LinkagePrimaryViewHolder,
            selected: Boolean,
            title: String
        ) {
        }

        override fun onItemClick(holder: LinkagePrimaryViewHolder, view: View, title: String) {

        }
    }

    class LinkageSecondaryAdapterConfig :
        ILinkageSecondaryAdapterConfig<CategoryEleGroup.ItemInfo> {
        private var mContext: Context? = null
        override fun setContext(context: Context) {
            mContext = context
        }

        override fun getGridLayoutId(): Int {
            return R.layout.item_category
        }

        /**
         * In grid mode, each secondary row holds three items.
         */
        override fun getSpanCountOfGridMode(): Int {
            return 3
        }

        override fun getLinearLayoutId(): Int {
            return 0
        }

        override fun getHeaderLayoutId(): Int {
            return R.layout.default_adapter_linkage_secondary_header
        }

        override fun getHeaderTextViewId(): Int {
            return R.id.secondary_header
        }

        override fun getFooterLayoutId(): Int {
            return 0
        }

        override fun onBindViewHolder(
            holder: LinkageSecondaryViewHolder,
            item: BaseGroupedItem<CategoryEleGroup.ItemInfo>
        ) {
        }

        override fun onBindHeaderViewHolder(
            holder: LinkageSecondaryHeaderViewHolder,
            item: BaseGroupedItem<CategoryEleGroup.ItemInfo>
        ) {
            // Looks up the header view by the same id that getHeaderTextViewId returns, so the two
            // must stay in step; the cast assumes that view is a TextView.
            val title = holder.getView<View>(R.id.secondary_header) as TextView
            title.text = item.header
        }

        override fun onBindFooterViewHolder(
            holder: LinkageSecondaryFooterViewHolder,
            item: BaseGroupedItem<CategoryEleGroup.ItemInfo>
        ) {
        }
    }
}
