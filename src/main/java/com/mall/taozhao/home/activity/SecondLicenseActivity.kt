/*
 * Shows a searchable, filterable list of licenses under a topic banner, fed by LiveData from
 * SecondLicenseViewModel. initView wires up the search box, the list adapter, the layout listeners
 * and the menu clicks. initData then injects the route extra, requests the first page and observes
 * the topic and filter-option streams. A PopupDelegate is created on the first layout pass and
 * holds the filter parameters and popup menus. Scrolling moves the filter bar cl_menu between its
 * inline parent and the pinned ll_top_menu at the mMenuTopHeight offset. EventBus events,
 * subscribed from onCreate to onDestroy, trigger reloads, update menu labels or unpin the bar.
 */
package com.mall.taozhao.home.activity

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.LicenseDiffCallback
import com.mall.taozhao.event.RemoveViewEvent
import com.mall.taozhao.event.ReloadPermitSearchEvent
import com.mall.taozhao.event.SelectAddressEvent
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.home.viewmodel.SecondLicenseViewModel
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

import kotlinx.android.synthetic.main.activity_second_license.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Reachable through ARouter at this path; the BUNDLE_KEYWORD extra fills keyword when initData
 * calls inject.
 */
@Route(path = "/home/secondLicenseActivity")
class SecondLicenseActivity : BaseVMActivity() {

    /**
     * 搜索关键字
     */
    @Autowired(name = "BUNDLE_KEYWORD")
    @JvmField
    var keyword: String? = ""

    /**
     * 默认空布局
     */
    private lateinit var noDataView: View

    /**
     * 营业执照ViewModel
     */
    private val licenseViewModel: SecondLicenseViewModel by viewModel()

    /**
     * 筛选菜单栏高度
     */
    private var mMenuTopHeight = 0

    /**
     * Nsv子View的高度
     */
    private var mScrollViewChildHeight: Int = 0

    /**
     * Nsv的高度
     */
    private var mScrollViewHeight: Int = 0

    /**
     * 弹窗代理
     */
    private var mPopupDelegate: PopupDelegate? = null

    /**
     * 当前城市
     */
    private var cityName: String by Preference("PRE_LOCAL_CITY", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; the three onMessageEvent subscribers receive events
        // on the main thread only while registered.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // Inflated without a parent so the list adapter can host it as its empty view when a
        // result set is empty.
        noDataView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null)

        et_search.setOnEditorActionListener { i ->
            when (i) {
                // For action code 3, the trimmed text becomes the keyword and the list reloads
                // from page 1 with isRefresh true, so results are replaced rather than appended.
                3 -> {
                    keyword = et_search.text.trim().toString()
                    loadLicenseData(mPopupDelegate?.params.toString(), "1", true)
                }
            }
        }

        // The adapter must be attached before any load result arrives, because loadLicenseData's
        // observer casts rv_license.adapter to CommonAdapter.
        setupLicenseView()

        // mPopupDelegate stays null until cl_menu's first global layout, so until then menu clicks
        // and the filter-option setters do nothing.
        setupViewTopMenu()

        setupOnclick()
    }

    override fun initData() {
        // Copies the BUNDLE_KEYWORD extra into keyword; it must run before the first load, which
        // sends keyword to the view model.
        ARouter.getInstance().inject(this)
        //默认keyword
        keyword?.apply {
            // A null or empty keyword leaves the search box untouched.
            if (this.isNotEmpty()) {
                this.also { et_search.setText(it) }
            }
        }
        // The first load replaces the list (isRefresh true), using whatever page the view model
        // currently holds.
        loadLicenseData(mPopupDelegate?.params?.toString().orEmpty(), licenseViewModel.page.toString(), true)
        //主题请求
        licenseViewModel.getTopic().observe(this, Observer {
            // The banner is built only for a successful, non-empty topic list; otherwise its
            // visibility stays as the layout set it.
            if (it.code.isRequestSuccess()) {
                if (it.data.isNotEmpty()) {
                    topic_banner.visibility = View.VISIBLE
                    topic_banner.setBannerRound(10f)
                    // Binds each Topic's picture into the holder's image view, stretched with
                    // FIT_XY.
                    (topic_banner as Banner<Topic, BannerImageAdapter<Topic>>).setAdapter(object : BannerImageAdapter<Topic>(it.data) {
                        override fun onBindView(
                            holder: BannerImageHolder,
                            data: Topic,
                            position: Int,
                            size: Int
                        ) {
                            holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
                            val url = data.picture
                            ImageLoader.loadImage(
                                this@SecondLicenseActivity,
                                url,
                                holder.imageView
                            )
                        }
                    })
                    topic_banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    topic_banner.indicator = CircleIndicator(this)
                    // A tap casts the clicked item to Topic and opens its rich-text page by id.
                    topic_banner.setOnBannerListener { data: Any?, position: Int ->
                        (data as Topic).let {
                            ActivityUtils.startRichTextActivity(
                                this,
                                it.id.toString(),
                                true
                            )
                        }
                    }
                }
            }
        })
        //加载配置项
        loadAddressData()
        //刷新首页全部的筛选选项
        loadSearchArr()
    }

    private fun loadSearchArr() {
        // Each emission passes submenus, by category name, to the matching PopupDelegate setter;
        // unknown categories are ignored. Nothing is applied while the delegate is null, and each
        // call of this method adds another observer.
        licenseViewModel.getSearchArr().observe(this, Observer {
            for (searchArr in it.data) {
                when (searchArr.cate) {
                    "region" -> {
                        mPopupDelegate?.setAreaData(searchArr.submenu)
                    }
                    "more" -> {
                        mPopupDelegate?.setMoreData(searchArr.submenu)
                    }
                    "order" -> {
                        mPopupDelegate?.setOrderData(searchArr.submenu)
                    }
                    "price" -> {
                        mPopupDelegate?.setPriceData(searchArr.submenu)
                    }
                    "trade" -> {
                        mPopupDelegate?.setIndustryData(searchArr.submenu)
                    }
                }
            }
        })
    }

    private fun setupOnclick() {
        ll_menu_1.setOnClickListener {
            mPopupDelegate?.apply {
                // When scrolling cannot reach the pin offset (isCanScroll false), the bar is
                // pinned on tap before showMenu opens the numbered tab, since scrolling alone
                // would never move it.
                if (!this.isCanScroll()) {
                    addTopMenu()
                }
            }
            mPopupDelegate?.showMenu(1)
        }
        ll_menu_2.setOnClickListener {
            mPopupDelegate?.apply {
                if (!this.isCanScroll()) {
                    addTopMenu()
                }
            }
            mPopupDelegate?.showMenu(2)
        }
        ll_menu_3.setOnClickListener {
            mPopupDelegate?.apply {
                if (!this.isCanScroll()) {
                    addTopMenu()
                }
            }
            mPopupDelegate?.showMenu(3)
        }
        ll_menu_4.setOnClickListener {
            mPopupDelegate?.apply {
                if (!this.isCanScroll()) {
                    addTopMenu()
                }
            }
            mPopupDelegate?.showMenu(4)
        }
        ll_menu_5.setOnClickListener {
            mPopupDelegate?.apply {
                if (!this.isCanScroll()) {
                    addTopMenu()
                }
            }
            mPopupDelegate?.showMenu(5)
        }
        rl_back.setOnClickListener {
            finish()
        }
        tv_address.clickWithTrigger { ActivityUtils.startSelectAddressActivity(this) }
        iv_service.clickWithTrigger {
            // Inside checkLogin's block, posts SwitchFragmentEvent for other subscribers and
            // closes this screen.
            checkLogin {
                EventBus.getDefault().post(SwitchFragmentEvent())
                finish()
            }
        }
    }

    /**
     * Three layout listeners cooperate: one records the menu offset and creates or updates the
     * delegate, one decides whether scrolling can reach that offset, and one sizes the list once.
     */
    private fun setupViewTopMenu() {
        //获取菜单栏背景色，并设置透明度
        ll_top_menu.background.alpha = 0
        //获取菜单栏距离整个布局顶部的高度
        cl_menu.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Runs on every layout pass, so mMenuTopHeight follows cl_content.top. The
                // delegate is installed once with the scroll view, line2 and this offset, and
                // later passes only refresh mMenuTop.
                mMenuTopHeight = cl_content.top
                if (mPopupDelegate == null) {
                    mPopupDelegate = PopupDelegate()
                    mPopupDelegate?.install(
                        this@SecondLicenseActivity,
                        n_scrollView,
                        line2,
                        mMenuTopHeight
                    )
                } else {
                    mPopupDelegate?.mMenuTop = mMenuTopHeight
                }
            }
        })
        // Pins the bar once scrollY reaches the menu offset and unpins it above; with
        // mMenuTopHeight 600, scrollY 600 pins and 599 unpins.
        n_scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY >= mMenuTopHeight) {
                addTopMenu()
            } else {
                removeTopMenu()
            }
        })
        //获取Nsv的高度
        n_scrollView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mScrollViewChildHeight = n_scrollView.getChildAt(0).height
                mScrollViewHeight = n_scrollView.measuredHeight
                mPopupDelegate?.let {
                    // If the content overflows the viewport by less than the menu offset,
                    // scrolling never reaches the pin point: child 1800, viewport 1400 and offset
                    // 600 give 400 < 600, so isCanScroll is false. The check is skipped while the
                    // delegate is null.
                    if (mScrollViewChildHeight - mScrollViewHeight < mMenuTopHeight) {
                        it.setIsCanScroll(false)
                    } else {
                        it.setIsCanScroll(true)
                    }
                }
            }
        })
        //设置最小高度
        ll_top_menu.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //屏幕高度
                val appHeight: Int = SizeUtils.getAppHeight(this@SecondLicenseActivity)
                // Passes the space from ll_top_menu's top to the app height and cl_menu_parent's
                // measured height; for example, app height 2000 with top 300 gives 1700.
                rv_license.setMinHeight2(
                    appHeight - ll_top_menu.top.toInt(),
                    cl_menu_parent.measuredHeight
                )
                // Removed after the first pass, so the minimum height is set only once.
                ll_top_menu.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun loadAddressData() {
        // Shows the city stored under PRE_LOCAL_CITY, or an empty string if none was saved.
        tv_address.text = cityName
    }

    private fun setupLicenseView() {
        val licenseAdapter =
            CommonAdapter(mutableListOf<BaseLicense>())
        rv_license.apply {
            val linearLayoutManager = LinearLayoutManager(this@SecondLicenseActivity)
            linearLayoutManager.initialPrefetchItemCount = 4
            layoutManager = linearLayoutManager
            adapter = licenseAdapter
            // With nested scrolling off, n_scrollView does the scrolling, so its scroll listener
            // alone drives pinning.
            isNestedScrollingEnabled = false
        }
        licenseAdapter.apply {
            type = "1"
            setEmptyView(noDataView)
            setDiffCallback(LicenseDiffCallback())
            loadMoreModule.run {
                loadMoreView = SimpleLoadMoreView()
                // Automatic loading at the list end is off; further pages come only through the
                // load-more listener below.
                isAutoLoadMore = false
                setOnLoadMoreListener(OnLoadMoreListener {
                    // Advances the page before requesting it and appends the result (isRefresh
                    // false); for example, page 1 becomes 2 and "2" is sent.
                    licenseViewModel.page = licenseViewModel.page + 1
                    loadLicenseData(
                        mPopupDelegate?.params.toString(),
                        licenseViewModel.page.toString(),
                        false
                    )
                })
            }
            // Opens the product screen for the tapped license's id with type TYPE_LICENSE.
            setOnItemClickListener { _, _, position ->
                ActivityUtils.startProductActivity(
                    this@SecondLicenseActivity,
                    (data[position] as BaseLicense).id.toString(),
                    "TYPE_LICENSE"
                )
            }
        }
    }

    private fun addTopMenu() {
        // The parent check keeps repeated scroll callbacks from re-adding a bar that is already
        // pinned; the top menu turns opaque while it holds cl_menu.
        if (cl_menu.parent != ll_top_menu) {
            //移除cl_menu
            cl_menu_parent.removeView(cl_menu)
            ll_top_menu.background.alpha = 255
            ll_top_menu.addView(cl_menu)
        }
    }

    private fun removeTopMenu() {
        // Reverses addTopMenu: returns cl_menu to its inline parent and makes the top menu
        // transparent; does nothing if the bar is already inline.
        if (cl_menu.parent != cl_menu_parent) {
            ll_top_menu.removeView(cl_menu)
            ll_top_menu.background.alpha = 0
            cl_menu_parent.addView(cl_menu)
        }
    }

    /**
     * 加载营业执照数据
     */
    private fun loadLicenseData(
        string: String,
        page: String,
        isRefresh: Boolean,
        minPrice: String = "",
        maxPrice: String = ""
    ) {
        // Observes the LiveData returned for this request, with price bounds empty unless a caller
        // supplies them.
        licenseViewModel.getRecommendForLicense(string, page, keyword, minPrice, maxPrice)
            .observe(this, Observer {
                rv_license.run {
                    val licenseAdapter = (adapter as CommonAdapter)
                    // A refresh replaces the list with the response page; a load-more appends the
                    // response to a copy of the adapter's current data and submits that copy.
                    val licenseArr = if (isRefresh) {
                        it.data.data as MutableList<BaseLicense>
                    } else {
                        licenseAdapter.data.toMutableList().apply {
                            this.addAll(it.data.data)
                        }
                    }
                    // Diffs the new list against the current items using LicenseDiffCallback.
                    licenseAdapter.setDiffNewData(licenseArr)
                    // When has_more is false, load-more ends; when true, the current load is
                    // marked complete so another page can be requested.
                    it.data.has_more.no {
                        licenseAdapter.loadMoreModule.loadMoreEnd()
                    }.otherWise {
                        licenseAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadPermitSearchEvent) {
        // Reloads page 1 with the event's price bounds 200 ms later on the main thread's looper,
        // since subscribers here run on the main thread.
        Handler().postDelayed({
            loadLicenseData(
                mPopupDelegate?.params.toString(),
                "1",
                true,
                event.minPrice,
                event.maxPrice
            )
        }, 200)
        // Colours the event's tab with the primary colour when a selection is active and the
        // check-text colour otherwise; only tab 1 also takes the area text, and other type values
        // change no label.
        when (event.type) {
            1 -> {
                tv_menu_1.text = event.area
                tv_menu_1.setTextColor(event.isSelect.getTextColorForIsSelect())
            }
            2 -> {
                tv_menu_2.setTextColor(event.isSelect.getTextColorForIsSelect())
            }
            3 -> {
                tv_menu_3.setTextColor(event.isSelect.getTextColorForIsSelect())
            }
            4 -> {
                tv_menu_4.setTextColor(event.isSelect.getTextColorForIsSelect())
            }
            5 -> {
                tv_menu_5.setTextColor(event.isSelect.getTextColorForIsSelect())
            }
        }
    }

    /**
     * Maps selection state to a colour resource resolved against this activity.
     */
    private fun Boolean.getTextColorForIsSelect() = if (this) {
        ContextCompat.getColor(this@SecondLicenseActivity, R.color.colorPrimary)
    } else {
        ContextCompat.getColor(this@SecondLicenseActivity, R.color.colorCheckText)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SelectAddressEvent?) {
        // After an address change, shows the newly stored city, resets to page 1, reloads with an
        // empty filter string and observes the filter options again.
        tv_address.text = cityName
        licenseViewModel.page = 1
        loadLicenseData("", licenseViewModel.page.toString(), true)
        loadSearchArr()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RemoveViewEvent?) {
        // Lets other components force the filter bar back inline.
        removeTopMenu()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hands licenseViewModel to BaseVMActivity.
     */
    override fun getViewModel(): BaseViewModel = licenseViewModel

    override fun getLayoutId(): Int = R.layout.activity_second_license
}
