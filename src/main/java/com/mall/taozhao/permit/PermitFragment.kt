/*
 * Runs a license listing screen: a scrollable page with a top category strip, a five-entry filter
 * menu bar and a recommended-license list. initView wires the list, the clicks and the sticky-menu
 * behaviour. initData fills the category strip, and the first onSupportVisible loads the list, the
 * city label and the filter options. As the scroll view passes mMenuTopHeight, the filter bar
 * cl_menu is moved between its in-page parent and the ll_top_menu overlay. A PopupDelegate,
 * created on the first layout pass, holds filter state whose params feed each list request, and
 * EventBus events reload the list or refresh the city label.
 */
package com.mall.taozhao.permit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mall.taozhao.R
import com.mall.taozhao.adapter.LicenseCommonAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.ReloadPermitSearchEvent
import com.mall.taozhao.event.SelectAddressEvent
import com.mall.taozhao.permit.viewmodel.PermitViewModel
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 许可
 */
class PermitFragment : BaseVMFragment() {

    /**
     * Guards the one-time loading in onSupportVisible; the shown code never sets it back to false,
     * so later visibility changes do not reload.
     */
    private var isLoaded = false
    /**
     * Inflated in initView with no parent and used only as the list adapter's empty view.
     */
    private var noDataView: View? = null
    private val permitViewModel by viewModel<PermitViewModel>()

    //菜单栏距离顶部距离
    private var mMenuTopHeight = 0

    /**
     * Stays null until the first global layout of cl_menu; every use goes through ?., so clicks
     * and filter data that arrive earlier are dropped.
     */
    private var mPopupDelegate: PopupDelegate? = null

    /**
     * Viewport and content heights of n_scrollView, recomputed on each of its layout passes to
     * decide whether the popup may scroll.
     */
    private var mScrollViewHeight = 0
    private var mScrollViewChildHeight = 0

    /**
     * Backed by the PRE_LOCAL_CITY preference with an empty default, and read again each time the
     * address label is refreshed.
     */
    private var cityName: String by Preference("PRE_LOCAL_CITY", "")

    override fun getViewModel(): BaseViewModel = permitViewModel

    /**
     * The order matters: setupLicenseView dereferences noDataView with !!, so the inflation must
     * come first.
     */
    override fun initView() {
        noDataView = LayoutInflater.from(context).inflate(
            R.layout.layout_no_data,
            null
        )
        setupLicenseView()
        setupOnclick()
        setupViewTopMenu()
    }

    override fun initData() {
        // Expects at least one category group named 行业; if there is none, result[0] throws.
        permitViewModel.getAllCategory("eszz").observe(this) { variable ->
            val result = variable.data.filter {
                it.name == "行业"
            }
            // Only the first four entries reach the strip; later entries are ignored, and with
            // fewer than four the remaining slots keep their layout defaults. Each image URL is
            // the fixed host prefix joined to the entry's relative image path.
            result[0].data.forEachIndexed { index, data ->
                when (index) {
                    0 -> {
                        ImageLoader.loadImage(
                            requireContext(),
                            "https://shop.example" + data.image,
                            requireView().findViewById(R.id.iv_menu_1)
                        )
                        requireView().findViewById<TextView>(R.id.tv_top_menu_1).text = data.name
                    }
                    1 -> {
                        ImageLoader.loadImage(
                            requireContext(),
                            "https://shop.example" + data.image,
                            requireView().findViewById(R.id.iv_menu_2)

                        )
                        requireView().findViewById<TextView>(R.id.tv_top_menu_2).text = data.name
                    }
                    2 -> {
                        ImageLoader.loadImage(
                            requireContext(),
                            "https://shop.example" + data.image,
                            requireView().findViewById(R.id.iv_menu_3)
                        )
                        requireView().findViewById<TextView>(R.id.tv_top_menu_3).text = data.name
                    }
                    3 -> {
                        ImageLoader.loadImage(
                            requireContext(),
                            "https://shop.example" + data.image,
                            requireView().findViewById(R.id.iv_menu_4)
                        )
                        requireView().findViewById<TextView>(R.id.tv_top_menu_4).text = data.name
                    }
                }
            }
        }
    }

    /**
     * Registered here and unregistered in onDestroyView, so events only arrive while the view
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The three loads run only on the first visible pass, not on every show.
        if (!isLoaded) {
            //塞入推荐列表数据
            loadLicenseData()
            //显示当前城市
            loadAddressData()

            // Filter options are handed to mPopupDelegate; if the response comes back before the
            // delegate exists, the data is lost.
            loadSearchArr()

            isLoaded = true
        }
    }

    private fun loadAddressData() {
        requireView().findViewById<TextView>(R.id.tv_address).text = cityName
    }

    private fun loadSearchArr() {
        // Each row is routed by its cate key to the matching popup setter; rows with any other key
        // are skipped.
        permitViewModel.getSearchArr().observe(this, Observer {
            it.data.forEach { rows ->
                when (rows.cate) {
                    "more" -> {
                        mPopupDelegate?.setMoreData(rows.submenu)
                    }
                    "price" -> {
                        mPopupDelegate?.setPriceData(rows.submenu)
                    }
                    "region" -> {
                        mPopupDelegate?.setAreaData(rows.submenu)
                    }
                    "trade" -> {
                        mPopupDelegate?.setIndustryData(rows.submenu)
                    }
                    "order" -> {
                        mPopupDelegate?.setOrderData(rows.submenu)
                    }
                }
            }
        })
    }

    /**
     * Requests page "1" with the popup's current filter params. Before the delegate exists,
     * mPopupDelegate?.params is null and an empty string is sent.
     */
    private fun loadLicenseData() {
        // setList replaces the whole adapter list, so each call shows page 1 alone. The cast
        // relies on the adapter installed in setupLicenseView.
        permitViewModel.getRecommendForLicense(
            mPopupDelegate?.params?.toString().orEmpty(),
            "1"
        ).observe(this, Observer {
            (requireView().findViewById<RecyclerView>(R.id.rv_license)
                .adapter as LicenseCommonAdapter).setList(
                it.data.data
            )
        })
    }

    private fun setupViewTopMenu() {
        // The overlay background starts fully transparent, so it stays invisible until the menu is
        // docked into it.
        requireView().findViewById<LinearLayout>(R.id.ll_top_menu).background.alpha = 0

        // Runs on every layout pass, not once. The first pass creates the delegate with
        // cl_menu_parent's current top, and later passes only update mMenuTop, so the popup
        // follows layout changes.
        requireView().findViewById<ConstraintLayout>(R.id.cl_menu)
            .viewTreeObserver.addOnGlobalLayoutListener {
                //控件测量完成后，才回调此方法
                //这里才是获取宽高正确的值的地方
                mMenuTopHeight = requireView().findViewById<ConstraintLayout>(
                    R.id.cl_menu_parent
                ).top
                if (mPopupDelegate == null) {
                    mPopupDelegate = PopupDelegate().apply {
                        install(context!!,
                            requireView().findViewById(R.id.n_scrollView),
                            requireView().findViewById(R.id.line2),
                            requireView().findViewById<ConstraintLayout>(
                                R.id.cl_menu_parent
                            ).top)
                    }
                } else {
                    mPopupDelegate?.mMenuTop = mMenuTopHeight
                }
            }

        // Docks the menu once scrolling reaches its top offset. For example, with mMenuTopHeight
        // 600, scrollY 599 keeps it in the page and 600 docks it. Both helpers check the current
        // parent, so repeated calls on each scroll event do nothing after the first.
        requireView().findViewById<NestedScrollView>(R.id.n_scrollView)
            .setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY >= mMenuTopHeight) {
                    addTopMenu()
                } else {
                    removeTopMenu()
                }
            })

        requireView().findViewById<NestedScrollView>(R.id.n_scrollView).viewTreeObserver.addOnGlobalLayoutListener {
            mScrollViewChildHeight =
                requireView().findViewById<NestedScrollView>(R.id.n_scrollView).getChildAt(0).height
            mScrollViewHeight =
                requireView().findViewById<NestedScrollView>(R.id.n_scrollView).measuredHeight
            if (mPopupDelegate != null) {
                // The popup may scroll only when the content can scroll further than the menu's
                // top offset. For example, child 2000, viewport 1200 and top 600 give 800 > 600,
                // so true; a child of 1700 gives 500, so false.
                if (mScrollViewChildHeight - mScrollViewHeight > mMenuTopHeight) {
                    mPopupDelegate?.setIsCanScroll(true)
                } else {
                    mPopupDelegate?.setIsCanScroll(false)
                }
            }

        }
    }


    private fun addTopMenu() {
        val menu = requireView().findViewById<ConstraintLayout>(R.id.cl_menu)
        // The parent check makes this a no-op when the menu is already docked in the overlay.
        if (requireView().findViewById<ConstraintLayout>(
                R.id.cl_menu
            ).parent
            != requireView().findViewById<LinearLayout>(R.id.ll_top_menu)
        ) {
            // An Android view can have only one parent, so it must be removed from cl_menu_parent
            // before addView; adding it while still attached throws IllegalStateException.
            requireView().findViewById<ConstraintLayout>(
                R.id.cl_menu_parent
            ).removeView(
                requireView().findViewById<ConstraintLayout>(
                    R.id.cl_menu
                )
            )
            // Makes the overlay opaque so the docked menu covers the content that scrolls beneath
            // it.
            requireView().findViewById<LinearLayout>(R.id.ll_top_menu).background.alpha = 255
            requireView().findViewById<LinearLayout>(R.id.ll_top_menu).addView(menu)
        }
    }

    private fun removeTopMenu() {
        val menu = requireView().findViewById<ConstraintLayout>(R.id.cl_menu)
        // The mirror of addTopMenu: this does nothing while the menu is already inside
        // cl_menu_parent.
        if (requireView().findViewById<ConstraintLayout>(R.id.cl_menu).parent
            != requireView().findViewById<ConstraintLayout>(R.id.cl_menu_parent)
        ) {
            requireView().findViewById<LinearLayout>(R.id.ll_top_menu).removeView(
                requireView().findViewById<ConstraintLayout>(
                    R.id.cl_menu
                )
            )
            // Hides the overlay background again once the menu has left it.
            requireView().findViewById<LinearLayout>(R.id.ll_top_menu).background.alpha = 0
            requireView().findViewById<ConstraintLayout>(
                R.id.cl_menu_parent
            ).addView(menu)
        }
    }

    private fun setupOnclick() {
        //点击第一个菜单
        requireView().findViewById<LinearLayout>(R.id.ll_menu_1).setOnClickListener {
            // Menu numbers 1 to 5 match ll_menu_1 to ll_menu_5; a click before the delegate exists
            // does nothing.
            mPopupDelegate?.showMenu(1)
        }

        //点击第二个菜单
        requireView().findViewById<LinearLayout>(R.id.ll_menu_2).setOnClickListener {
            mPopupDelegate?.showMenu(2)
        }

        //点击第三个菜单
        requireView().findViewById<LinearLayout>(R.id.ll_menu_3).setOnClickListener {
            mPopupDelegate?.showMenu(3)
        }

        //点击第四个菜单
        requireView().findViewById<LinearLayout>(R.id.ll_menu_4).setOnClickListener {
            mPopupDelegate?.showMenu(4)
        }

        //点击第五个菜单
        requireView().findViewById<LinearLayout>(R.id.ll_menu_5).setOnClickListener {
            mPopupDelegate?.showMenu(5)
        }

        //搜索
        requireView().findViewById<TextView>(R.id.tv_search).clickWithTrigger {
            ActivityUtils.startSearchActivity(requireContext())
        }

        //选择城市
        requireView().findViewById<TextView>(R.id.tv_address).clickWithTrigger {
            ActivityUtils.startSelectAddressActivity(requireContext())
        }
    }

    private fun setupLicenseView() {

        // Starts empty; loadLicenseData later fills it through setList.
        val mAdapter = LicenseCommonAdapter(arrayListOf())

        requireView().findViewById<RecyclerView>(R.id.rv_license).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_license).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_license).setHasFixedSize(true)
        //禁止嵌套的RecyclerView的NestScroll
        requireView().findViewById<RecyclerView>(R.id.rv_license).isNestedScrollingEnabled =
            false

        // Shown by the adapter while its list is empty, including before the first response.
        mAdapter.setEmptyView(noDataView!!)

        // Opens the product screen with the tapped item's id as a string and the TYPE_LICENSE tag;
        // position indexes the adapter's current data.
        mAdapter.setOnItemClickListener { _, _, position ->
            ActivityUtils.startProductActivity(
                context!!,
                mAdapter.data[position].id.toString(),
                "TYPE_LICENSE"
            )
        }
    }


    /**
     * Handled on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadPermitSearchEvent?) {
        // Reloads the list with the popup's current params, even when the event is null or its
        // type matches no case.
        loadLicenseData()

        when (event?.type) {
            // Type 1 also replaces tv_menu_1's text with the event's area; types 2 to 5 only
            // recolour their labels. Other types change no label.
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_menu_1).text = event?.area
                requireView().findViewById<TextView>(R.id.tv_menu_1).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_menu_2).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_menu_3).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.tv_menu_4).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            }
            5 -> {
                requireView().findViewById<TextView>(R.id.tv_menu_5).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SelectAddressEvent?) {
        // The event's content is not read; the label is refreshed from the stored preference.
        requireView().findViewById<TextView>(R.id.tv_address).text = cityName
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in onViewCreated, so this fragment receives no events once
        // its view is gone.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance() = PermitFragment()
    }

    /**
     * The layout inflated for this fragment, and the one every findViewById above searches.
     */
    override fun getLayoutId() = R.layout.fragment_permit

}
