/*
 * Shows a paged list of licenses under two tabs (trademark and patent), with a topic banner, a
 * search box and a filter menu that sticks to the top bar on scroll. initView builds the tabs, the
 * list adapter, the layout and scroll listeners and the click handlers. initData then loads the
 * filter options, the banner and the first page for the tab chosen by mCurrentPosition. Filter
 * options are handed to a PopupDelegate, which is created on the first layout of cl_menu, and its
 * params string goes with later list requests. EventBus events, registered in onCreate and
 * unregistered in onDestroy, reload the list after filter or address changes and return the menu
 * to the content.
 */
package com.mall.taozhao.home.activity

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.google.android.material.tabs.TabLayout
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.LicenseDiffCallback
import com.mall.taozhao.event.ReloadPermitSearchEvent
import com.mall.taozhao.event.RemoveViewEvent
import com.mall.taozhao.event.SelectAddressEvent
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.home.viewmodel.TransferViewModel
import com.mall.taozhao.permit.PopupDelegate
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.repos.bean.Topic
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.SizeUtils
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_transfer.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/transferActivity")
class TransferActivity : BaseVMActivity() {

    /**
     * Tab index taken from the route extra; every branch below treats 0 as trademark and any other
     * value as patent.
     */
    @JvmField
    @Autowired(name = "BUNDLE_INDEX")
    var mCurrentPosition = 0

    private val transferViewModel by viewModel<TransferViewModel>()
    private var noDataView: View? = null

    /**
     * Backed by Preference under "PRE_LOCAL_CITY"; it is read when the screen loads and again
     * after a SelectAddressEvent to fill tv_address.
     */
    private var cityName by Preference("PRE_LOCAL_CITY", "")

    /**
     * Scroll offset at which the menu sticks to the top bar. It is recomputed on every layout of
     * cl_menu as cl_content.top plus the tab height, e.g. 300 + 120 = 420 px.
     */
    private var mMenuTopHeight = 0

    /**
     * Stays null until cl_menu's first global layout, so every use is null-safe and filter data or
     * menu clicks before then do nothing.
     */
    private var mPopupDelegate: PopupDelegate? = null

    /**
     * Updated on each layout of n_scrollView and used to decide whether scrolling alone can ever
     * reach mMenuTopHeight.
     */
    private var mScrollViewHeight = 0
    private var mScrollViewChildHeight = 0

    override fun getViewModel(): BaseViewModel = transferViewModel

    private val tabTextList = arrayListOf("商标", "专利")
    private var tabList = arrayListOf<TabLayout.Tab>()

    /**
     * Search text from the route, later replaced by the search box text; sent with searches,
     * load-more and filter reloads.
     */
    @JvmField
    @Autowired(name = "BUNDLE_KEYWORD")
    var keyword: String? = ""

    /**
     * Type codes sent to the view model and the adapter for each tab; this class only passes them
     * on.
     */
    private var typeTradeMark = "3"
    private var typePatent = "2"

    override fun getLayoutId() = R.layout.activity_transfer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // Must run before keyword and mCurrentPosition are read here and in initData.
        ARouter.getInstance().inject(this)
        // Inflated without a parent and given to the adapter as its empty view, so
        // setupLicenseView must run after this line.
        noDataView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null)
        // The search action replaces the list with results for the trimmed text under the current
        // filter params, on whichever tab is active.
        et_search.setOnEditorActionListener { actionId ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = et_search.text.trim().toString()
                transferViewModel.page = 1
                if (mCurrentPosition == 0) {
                    loadTradeMarkData(mPopupDelegate?.params.toString(), true, keyword)
                } else {
                    loadPatentData(mPopupDelegate?.params.toString(), true, keyword)
                }
            }
        }

        if (!keyword.isNullOrEmpty()) {
            et_search.setText(keyword!!)
        }
        // Tabs are also kept in tabList so initData can select one by index.
        tabList.add(tab.newTab().setText(tabTextList[0]))
        tabList.add(tab.newTab().setText(tabTextList[1]))
        tab.addTab(tabList[0])
        tab.addTab(tabList[1])

        // Order matters: the adapter needs noDataView, and setupViewTopMenu adds the listener that
        // later creates PopupDelegate.
        setupLicenseView()
        setupViewTopMenu()
        setupOnclick()
    }

    override fun initData() {
        if (mCurrentPosition == 0) {
            tab.selectTab(tabList[0])
            // Filter options, banner and first page all use the type of the starting tab. The
            // first page is requested with empty params and no filters.
            loadSearchArr(typeTradeMark)
            loadTopic(typeTradeMark)
            loadTradeMarkData("", true, keyword)
        } else {
            tab.selectTab(tabList[1])
            loadSearchArr(typePatent)
            loadTopic(typePatent)
            loadPatentData("", true, keyword)
        }
        loadAddressData()
    }

    /**
     * Sends each filter category in the response to the matching PopupDelegate setter by its cate
     * value. Unknown categories are ignored.
     */
    private fun loadSearchArr(type: String) {
        transferViewModel.getSearchArr(type).observe(this) {
            it.data.forEach {
                when (it.cate) {
                    "price" -> {
                        mPopupDelegate?.setPriceData(it.submenu)
                    }
                    "region" -> {
                        mPopupDelegate?.setAreaData(it.submenu)
                    }
                    "trade" -> {
                        mPopupDelegate?.setIndustryData(it.submenu)
                    }
                    "order" -> {
                        mPopupDelegate?.setOrderData(it.submenu)
                    }
                    "more" -> {
                        mPopupDelegate?.setMoreData(it.submenu)
                    }
                }
            }
        }
    }

    /**
     * Requests the page held by the view model. On refresh the response items replace the list;
     * otherwise they are appended to a copy of the adapter's list. has_more then goes through no:
     * its block ends load-more, and an OtherWise result marks the page complete so the next scroll
     * can load again. Example: page 3 with has_more false appends and calls loadMoreEnd.
     */
    private fun loadTradeMarkData(
        params: String,
        isRefresh: Boolean,
        keyword: String? = "",
        minPrice: String? = "",
        maxPrice: String? = ""
    ) {
        transferViewModel.getRecommendForTradeMark(params, transferViewModel.page.toString(), keyword, minPrice ?: "", maxPrice ?: "")
            .observe(this) { response ->
                val adapter = rv_license.adapter as CommonAdapter
                var data = adapter.data.toMutableList()
                if (isRefresh) {
                    data = response.data.data as MutableList<BaseLicense>
                } else {
                    data.addAll(response.data.data)
                }
                adapter.setDiffNewData(data)
                val hasMore = response.data.has_more.no {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                if (hasMore == OtherWise) {
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
    }

    /**
     * Works the same way as loadTradeMarkData but calls the patent endpoint; both write into the
     * one shared adapter.
     */
    private fun loadPatentData(
        params: String,
        isRefresh: Boolean,
        keyword: String? = "",
        minPrice: String? = "",
        maxPrice: String? = ""
    ) {
        transferViewModel.getRecommendForPatent(params, transferViewModel.page.toString(), keyword, minPrice ?: "", maxPrice ?: "")
            .observe(this) { response ->
                val adapter = rv_license.adapter as CommonAdapter
                var data = adapter.data.toMutableList()
                if (isRefresh) {
                    data = response.data.data as MutableList<BaseLicense>
                } else {
                    data.addAll(response.data.data)
                }
                adapter.setDiffNewData(data)
                val hasMore = response.data.has_more.no {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                if (hasMore == OtherWise) {
                    adapter.loadMoreModule.loadMoreComplete()
                }
            }
    }

    private fun loadAddressData() {
        tv_address.text = cityName
    }

    private fun setupLicenseView() {
        // Starts empty; the loaders later cast rv_license.adapter back to CommonAdapter to fill
        // it.
        val adapter = CommonAdapter(arrayListOf())
        rv_license.run {
            layoutManager = LinearLayoutManager(this@TransferActivity).apply {
                initialPrefetchItemCount = 4
            }
            this.adapter = adapter
            // The list scrolls with n_scrollView, whose scroll position drives the menu pinning.
            isNestedScrollingEnabled = false
        }
        adapter.run {
            setEmptyView(noDataView!!)
            setDiffCallback(LicenseDiffCallback())
            // The starting type matches typeTradeMark; tab switches change it with setType.
            setType("3")
            loadMoreModule.loadMoreView = SimpleLoadMoreView()
            loadMoreModule.isAutoLoadMore = true
            // Load-more is not triggered while the first page does not fill the screen.
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
            loadMoreModule.setOnLoadMoreListener {
                // The page is incremented before the request, so the appended result is the next
                // page with the same filters and keyword.
                transferViewModel.page++
                if (mCurrentPosition == 0) {
                    loadTradeMarkData(mPopupDelegate?.params.toString(), false, keyword)
                } else {
                    loadPatentData(mPopupDelegate?.params.toString(), false, keyword)
                }
            }
            // Opens the product screen with the clicked item's id, plus a type string taken from
            // the current tab.
            setOnItemClickListener { _, _, position ->
                data.let {
                    ActivityUtils.startProductActivity(
                        this@TransferActivity,
                        (it[position] as BaseLicense).id.toString(),
                        when {
                            (mCurrentPosition == 0) -> "TYPE_TRADEMARK"
                            else -> "TYPE_PATENT"
                        }
                    )
                }
            }
        }

    }

    private fun setupOnclick() {
        // Each menu item pins the menu first when the content is too short to pin it by scrolling,
        // then opens popup n (1–5).
        ll_menu_1.setOnClickListener {
            mPopupDelegate?.let {
                if (!it.isCanScroll()) {
                    addTopMenu()
                }
            }
            mPopupDelegate?.showMenu(1)
        }
        ll_menu_2.setOnClickListener {
            mPopupDelegate?.let {
                if (!it.isCanScroll()) {
                    addTopMenu()
                }
            }
            mPopupDelegate?.showMenu(2)
        }
        ll_menu_3.setOnClickListener {
            mPopupDelegate?.let {
                if (!it.isCanScroll()) {
                    addTopMenu()
                }
            }
            mPopupDelegate?.showMenu(3)
        }
        ll_menu_4.setOnClickListener {
            mPopupDelegate?.let {
                if (!it.isCanScroll()) {
                    addTopMenu()
                }
            }
            mPopupDelegate?.showMenu(4)
        }
        ll_menu_5.setOnClickListener {
            mPopupDelegate?.let {
                if (!it.isCanScroll()) {
                    addTopMenu()
                }
            }
            mPopupDelegate?.showMenu(5)
        }
        rl_back.setOnClickListener {
            this.finish()
        }

        this@TransferActivity.tv_address.clickWithTrigger {
            ActivityUtils.startSelectAddressActivity(this@TransferActivity)
        }

        // After the login check, asks another screen to switch fragments and closes this one.
        iv_service.clickWithTrigger {
            this.checkLogin {
                EventBus.getDefault().post(SwitchFragmentEvent())
                this.finish()
            }
        }

        // Only a new selection reloads; reselecting the current tab does nothing.
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val adapter = rv_license.adapter as CommonAdapter
                tab?.run {
                    if (position == 0) {
                        selectTradeMark(adapter)
                    } else {
                        selectPatent(adapter)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

    }

    /**
     * Resets the page to 1, the menu labels, the popup filters and the search box before loading
     * the first trademark page with empty params and filter options of that type.
     */
    private fun selectTradeMark(adapter: CommonAdapter) {
        transferViewModel.page = 1
        resetSelect()
        mPopupDelegate?.reset()
        et_search.setText("")
        mCurrentPosition = 0
        loadSearchArr(typeTradeMark)
        loadTradeMarkData("", true)
        loadTopic(typeTradeMark)
        adapter.setType(typeTradeMark)
    }

    /**
     * The banner is filled and shown only when the request succeeds and returns topics; otherwise
     * it is left unchanged.
     */
    private fun loadTopic(type: String) {
        transferViewModel.getTopic(type).observe(this, {
            if (isRequestSuccess(it.code)) {
                if (it.data.isNotEmpty()) {
                    topic_banner.visibility = View.VISIBLE
                    topic_banner.setBannerRound(10f)
                    (topic_banner as Banner<Topic, BannerImageAdapter<Topic>>).setAdapter(object : BannerImageAdapter<Topic>(it.data) {
                        override fun onBindView(
                            holder: BannerImageHolder,
                            data: Topic,
                            position: Int,
                            size: Int
                        ) {
                            holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
                            ImageLoader.loadImage(this@TransferActivity, data.picture, holder.imageView)
                        }
                    })
                    // Ties the banner to this activity's lifecycle.
                    topic_banner.addBannerLifecycleObserver(this)
                    topic_banner.indicator = CircleIndicator(this)
                    topic_banner.setOnBannerListener { obj: Any?, _: Int ->
                        val topic = obj as Topic
                        // Tapping a banner item opens the rich text screen for that topic's id.
                        ActivityUtils.startRichTextActivity(this, topic.id.toString(), true)
                    }

                }
            }
        })
    }

    /**
     * Same reset steps as selectTradeMark, applied to the patent type and tab index 1.
     */
    private fun selectPatent(adapter: CommonAdapter) {
        transferViewModel.page = 1
        resetSelect()
        et_search.setText("")
        mPopupDelegate?.reset()
        mCurrentPosition = 1
        loadSearchArr(typePatent)
        loadPatentData("", true)
        loadTopic(typePatent)
        adapter.setType(typePatent)
    }

    private fun setupViewTopMenu() {
        // The top bar starts transparent; addTopMenu makes it opaque when the menu moves in.
        ll_top_menu.background.alpha = 0

        // Runs on every layout because cl_content can move, for example when the banner becomes
        // visible.
        cl_menu.viewTreeObserver.addOnGlobalLayoutListener {
            mMenuTopHeight = cl_content.top + tab.measuredHeight
            if (mPopupDelegate == null) {
                // Installed only once, with the scroll view, the line2 anchor and the current menu
                // top; later layouts only update the top.
                mPopupDelegate =
                    PopupDelegate().also { it.install(this@TransferActivity, n_scrollView, line2, mMenuTopHeight) }
            } else {
                mPopupDelegate?.mMenuTop = mMenuTopHeight
            }
        }
        // Pins once scrollY reaches mMenuTopHeight: with 420, scrollY 419 keeps the menu in the
        // content and 420 moves it to the top bar.
        n_scrollView.setOnScrollChangeListener { _: View, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY >= mMenuTopHeight) {
                addTopMenu()
            } else {
                removeTopMenu()
            }
        }

        n_scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            mScrollViewChildHeight = n_scrollView.getChildAt(0).height
            mScrollViewHeight = n_scrollView.measuredHeight
            mPopupDelegate?.let {
                // The scroll range is child height minus viewport height. With 1500 − 1200 = 300 <
                // 420, scrolling can never pin the menu, so setIsCanScroll(false) makes menu
                // clicks pin it directly.
                if (mScrollViewChildHeight - mScrollViewHeight < mMenuTopHeight) {
                    it.setIsCanScroll(false)
                } else {
                    it.setIsCanScroll(true)
                }
            }
        }

        ll_top_menu.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Minimum list height is the app height minus the top bar's top. The listener
                // removes itself, so this is set only once.
                val rvMinHeight = SizeUtils.getAppHeight(this@TransferActivity) - ll_top_menu.top
                rv_license.setMinHeight2(rvMinHeight, cl_menu_parent.measuredHeight)
                ll_top_menu.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    // Pins the filter menu into the top bar
    private fun addTopMenu() {
        // The parent check keeps repeated scroll callbacks from moving the view twice.
        if (cl_menu.parent != ll_top_menu) {
            cl_menu_parent.removeView(cl_menu)
            ll_top_menu.background.alpha = 255
            ll_top_menu.addView(cl_menu)
        }
    }

    // Puts the filter menu back into the scrolling content
    private fun removeTopMenu() {
        if (cl_menu.parent != cl_menu_parent) {
            ll_top_menu.removeView(cl_menu)
            ll_top_menu.background.alpha = 0
            cl_menu_parent.addView(cl_menu)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadPermitSearchEvent) {
        // Reloads after 200 ms on the main thread with the event's price range, replacing the list
        // under the current params and keyword.
        Handler().postDelayed({
            if (mCurrentPosition == 0) {
                loadTradeMarkData(mPopupDelegate?.params.toString(), true, keyword, event.minPrice, event.maxPrice)
            } else {
                loadPatentData(mPopupDelegate?.params.toString(), true, keyword, event.minPrice, event.maxPrice)
            }
        }, 200)

        // event.type picks menu 1–5; only menu 1 also shows the chosen area text, and each label
        // gets the selected or unselected color.
        when (event.type) {
            1 -> {
                tv_menu_1.text = event.area
                tv_menu_1.setTextColor(getTextColorForIsSelect(event.isSelect))
            }
            2 -> {
                tv_menu_2.setTextColor(getTextColorForIsSelect(event.isSelect))
            }
            3 -> {
                tv_menu_3.setTextColor(getTextColorForIsSelect(event.isSelect))
            }
            4 -> {
                tv_menu_4.setTextColor(getTextColorForIsSelect(event.isSelect))
            }
            5 -> {
                tv_menu_5.setTextColor(getTextColorForIsSelect(event.isSelect))
            }
        }
    }

    private fun getTextColorForIsSelect(isSelect: Boolean) =
        if (isSelect) {
            ContextCompat.getColor(this, R.color.colorPrimary)
        } else {
            ContextCompat.getColor(this, R.color.colorCheckText)
        }

    /**
     * Restores the default label of menu 1 and the unselected color of all five menu labels.
     */
    private fun resetSelect() {
        tv_menu_1.text = "区域"
        tv_menu_1.setTextColor(ContextCompat.getColor(this, R.color.colorCheckText))
        tv_menu_2.setTextColor(ContextCompat.getColor(this, R.color.colorCheckText))
        tv_menu_3.setTextColor(ContextCompat.getColor(this, R.color.colorCheckText))
        tv_menu_4.setTextColor(ContextCompat.getColor(this, R.color.colorCheckText))
        tv_menu_5.setTextColor(ContextCompat.getColor(this, R.color.colorCheckText))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SelectAddressEvent?) {
        tv_address.text = cityName
        transferViewModel.page = 1
        if (mCurrentPosition == 0) {
            loadTradeMarkData("", true)
            loadSearchArr(typeTradeMark)
        } else {
            loadPatentData("", true)
            loadSearchArr(typePatent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RemoveViewEvent?) {
        removeTopMenu()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
