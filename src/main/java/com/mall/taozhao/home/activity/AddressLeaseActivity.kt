/*
 * Shows a searchable, filterable list of lease listings, with a topic banner and up to four tag
 * shortcuts above it. initView wires the search box, the list adapter, the pinned filter menu and
 * the clicks, and initData starts the first load and observes the view-model LiveData. Filter
 * state lives in a PopupDelegate, created on the first layout of cl_menu, and its params string
 * goes with every reload. leaseViewModel.page is shared: load-more increments it, and the EventBus
 * handlers reset it to 1 before refreshing. The activity is registered on EventBus in onCreate and
 * unregistered in onDestroy, and the events it receives reload data, recolor menu labels or unpin
 * the menu.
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
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.LicenseDiffCallback
import com.mall.taozhao.event.ReloadPermitSearchEvent
import com.mall.taozhao.event.RemoveViewEvent
import com.mall.taozhao.event.SelectAddressEvent
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.viewmodel.AddressLeaseViewModel
import com.mall.taozhao.permit.PopupDelegate
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.DataX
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

import kotlinx.android.synthetic.main.activity_address_lease.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/leaseTransfer")
class AddressLeaseActivity : BaseVMActivity() {

    private val leaseViewModel : AddressLeaseViewModel by viewModel()

    /**
     * Backed by a Preference under key PRE_LOCAL_CITY with default "", and read again each time
     * tv_address is refreshed.
     */
    private var cityName by Preference("PRE_LOCAL_CITY", "")

    private lateinit var noDataView: View

    /**
     * Scroll offset at which the filter menu reaches the top, recomputed on each layout of cl_menu
     * as cl_content.top plus tv_lease_tag_1.bottom, e.g. 300 + 420 = 720 px.
     */
    private var mMenuTopHeight = 0

    /**
     * Set with mScrollViewHeight in a layout listener; their difference tells whether the page can
     * scroll far enough to pin the menu by itself.
     */
    private var mScrollViewChildHeight = 0

    private var mScrollViewHeight = 0

    /**
     * Null until cl_menu's first global layout, so every use goes through ?. and filter data or
     * menu clicks arriving earlier are dropped.
     */
    private var mPopupDelegate: PopupDelegate? = null

    /**
     * Filled from the BUNDLE_KEYWORD extra when ARouter.inject runs in initView, and overwritten
     * when a search is submitted.
     */
    @Autowired(name = "BUNDLE_KEYWORD")
    @JvmField
    var keyword: String? = ""

    /**
     * Stays empty until the category response arrives, so loadLeaseTagWithMenu does nothing before
     * then.
     */
    private var leaseTagsList : List<DataX> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // Must run before keyword is read below, or the prefill and first load would not see the
        // extra.
        ARouter.getInstance().inject(this)
        // Inflated without a parent so it can be handed to the adapter as its empty view in
        // setupLicenseView.
        noDataView = LayoutInflater.from(this).inflate(R.layout.layout_no_data, null)
        et_search.setOnEditorActionListener { actionId ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = et_search.text.trim().toString()
                // Replaces the list from page 1; if the delegate is still null, the Kotlin
                // null.toString() sends the text "null" as the filter string.
                leaseViewModel.page = 1
                loadLeaseData(mPopupDelegate?.params.toString(), true, keyword)
            }
        }
        keyword?.let {
            if (it.isNotEmpty()) {
                et_search.setText(it)
            }
        }

        // noDataView must already be inflated here because setupLicenseView sets it as the empty
        // view.
        setupLicenseView()
        setupViewTopMenu()
        setupOnclick()
    }

    override fun initData() {
        // The first load uses an empty filter string because the PopupDelegate does not exist
        // until after layout.
        loadLeaseData("", true, keyword)

        loadAddressData()

        loadSearchArr()

        // The helper switches to IO and its returned list is ignored; only its assignment to
        // leaseTagsList matters.
        leaseViewModel.getAllCategory("dzzl").observe(this) { response ->
            if (response.code.isRequestSuccess()) lifecycle.coroutineScope.launch(Dispatchers.Main) {
                getLeaseTagsFlagList(response.data)
            }
        }
        leaseViewModel.getLeaseTags("1").observe(this){ response ->
            if (response.code.isRequestSuccess()) {
                // Only the first four categories are bound; extra ones are ignored, and with fewer
                // the remaining tag views keep their layout defaults.
                response.data.forEachIndexed { index, category ->
                    when (index) {
                        0 -> {
                            tv_lease_tag_1.text = category.name
                            ImageLoader.loadImage(this,category.image,iv_lease_tag_1)
                            // Both the image and the text of a tag preselect the same category
                            // name in the filter menu.
                            iv_lease_tag_1.clickWithTrigger {
                                loadLeaseTagWithMenu(category.name)
                            }
                            tv_lease_tag_1.clickWithTrigger {
                                loadLeaseTagWithMenu(category.name)
                            }
                        }
                        1 -> {
                            tv_lease_tag_2.text  = category.name
                            ImageLoader.loadImage(this,category.image,iv_lease_tag_2)
                            iv_lease_tag_2.clickWithTrigger {
                                loadLeaseTagWithMenu(category.name)
                            }
                            tv_lease_tag_2.clickWithTrigger {
                                loadLeaseTagWithMenu(category.name)
                            }
                        }
                        2 -> {
                            tv_lease_tag_3.text  = category.name
                            ImageLoader.loadImage(this,category.image,iv_lease_tag_3)
                            iv_lease_tag_3.clickWithTrigger {
                                loadLeaseTagWithMenu(category.name)
                            }
                            tv_lease_tag_3.clickWithTrigger {
                                loadLeaseTagWithMenu(category.name)
                            }
                        }
                        3 -> {
                            tv_lease_tag_4.text  = category.name
                            ImageLoader.loadImage(this,category.image,iv_lease_tag_4)
                            iv_lease_tag_4.clickWithTrigger {
                                loadLeaseTagWithMenu(category.name)
                            }
                            tv_lease_tag_4.clickWithTrigger {
                                loadLeaseTagWithMenu(category.name)
                            }
                        }
                    }

                }
            }
        }
        // The banner becomes visible only for a successful response with at least one topic.
        leaseViewModel.topic.observe(this){ response ->
            response.code.isRequestSuccess().yes {
                response.data.isNotEmpty().yes {
                    topic_banner.visibility = View.VISIBLE
                    topic_banner.setBannerRound(10f)
                    (topic_banner as Banner<Topic, BannerImageAdapter<Topic>>).setAdapter(object : BannerImageAdapter<Topic>(response.data){
                        override fun onBindView(
                            holder: BannerImageHolder,
                            data: Topic,
                            position: Int,
                            size: Int
                        ) {
                            holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
                            ImageLoader.loadImage(this@AddressLeaseActivity,data.picture,holder.imageView)
                        }
                    })
                    // Ties the banner to this activity's lifecycle.
                    topic_banner.addBannerLifecycleObserver(this)
                    topic_banner.indicator = CircleIndicator(this)
                    // data is the Topic bound at the clicked position, and its id opens the
                    // rich-text page.
                    topic_banner.setOnBannerListener { data: Any?, _: Int ->
                        val topic = data as Topic
                        ActivityUtils.startRichTextActivity(this,topic.id.toString(),true)
                    }
                }

            }
        }
    }



    /**
     * The data of the category whose name equals the literal becomes the tag list; without such a
     * category the list stays empty.
     */
    suspend fun getLeaseTagsFlagList(data: List<Category>) : List<DataX> = withContext(Dispatchers.IO) {
        leaseTagsList = mutableListOf()
        leaseTagsList = data.firstOrNull { it.name == "租赁标签" }?.data ?: mutableListOf()
        leaseTagsList
    }



    /**
     * Routes each entry by its cate value to the matching delegate setter; unknown cate values are
     * ignored, and entries arriving while the delegate is null are lost.
     */
    private fun loadSearchArr() {
        leaseViewModel.searchArr.observe(this){
            it.data.forEach { bean->
                when(bean.cate){
                    "region" -> mPopupDelegate?.setAreaData(bean.submenu)
                    "more" -> mPopupDelegate?.setMoreData(bean.submenu)
                    "order" -> mPopupDelegate?.setOrderData(bean.submenu)
                    "price" -> mPopupDelegate?.setPriceData(bean.submenu)
                    "trade" -> mPopupDelegate?.setIndustryData(bean.submenu)
                }
            }
        }
    }

    private fun loadAddressData() {
        // Shows the stored city; it is read again after SelectAddressEvent.
        tv_address.text = cityName
    }

    /**
     * Each call observes a new request for the current page. With isRefresh the response list
     * replaces the items; otherwise it is appended, e.g. 10 shown plus 10 new gives 20.
     * setDiffNewData then diffs with LicenseDiffCallback, and has_more picks loadMoreEnd or
     * loadMoreComplete.
     */
    private fun loadLeaseData(string: String, isRefresh: Boolean, keyword: String? = "", minPrice: String = "", maxPrice: String = "") {
        leaseViewModel.getRecommendForLease(string,leaseViewModel.page.toString(), keyword, minPrice, maxPrice).observe(this) { response ->
            val adapter = rv_license.adapter as CommonAdapter
            var items : MutableList<BaseLicense> = adapter.data.toMutableList()
            // In the append branch items is a copy of adapter.data, so the diff sees the old and
            // new rows apart.
            isRefresh.yes { items = response.data.data as MutableList<BaseLicense> } otherWise {  items.addAll(response.data.data) }
            adapter.setDiffNewData(items)
            response.data.has_more.no{
                adapter.loadMoreModule.loadMoreEnd()
            }otherWise { adapter.loadMoreModule.loadMoreComplete() }
        }
    }
    private fun setupLicenseView() {
        val adapter = CommonAdapter(mutableListOf())
        rv_license.apply {
            layoutManager = LinearLayoutManager(this@AddressLeaseActivity).also {
                manager -> manager.initialPrefetchItemCount = 4
            }
            this.adapter = adapter
            setHasFixedSize(false)
            // The list sits inside n_scrollView, so its own nested scrolling is turned off.
            isNestedScrollingEnabled = false
        }
        adapter.setEmptyView(noDataView)
        adapter.setDiffCallback(LicenseDiffCallback())
        adapter.type = "4"
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        // Loading more is not started automatically when the list end is reached.
        adapter.loadMoreModule.isAutoLoadMore = false
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The page is incremented before the request, so the call asks for the next page with
            // the current filters.
            leaseViewModel.page += 1
            loadLeaseData(mPopupDelegate?.params.toString(), false, keyword)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            ActivityUtils.startProductActivity(this, item.id.toString(),"TYPE_LEASE")
        }
    }


    /**
     * Each menu tab first pins the menu under the top bar when the page cannot scroll far enough
     * to pin it itself, then opens filter panel 1 to 5.
     */
    private fun setupOnclick() {
        ll_menu_1.setOnClickListener {
            mPopupDelegate?.apply {
                if (!isCanScroll()) addTopMenu()
            }
            mPopupDelegate?.showMenu(1)
        }
        ll_menu_2.setOnClickListener {
            mPopupDelegate?.apply {
                if (!isCanScroll()) addTopMenu()
            }
            mPopupDelegate?.showMenu(2)
        }
        ll_menu_3.setOnClickListener {
            mPopupDelegate?.apply {
                if (!isCanScroll()) addTopMenu()
            }

            mPopupDelegate?.showMenu(3)
        }
        ll_menu_4.setOnClickListener {
            mPopupDelegate?.apply {
                if (!isCanScroll()) addTopMenu()
            }

            mPopupDelegate?.showMenu(4)
        }
        ll_menu_5.setOnClickListener {
            mPopupDelegate?.apply {
                if (!isCanScroll()) addTopMenu()
            }

            mPopupDelegate?.showMenu(5)
        }
        rl_back.setOnClickListener { finish() }
        tv_address.clickWithTrigger { ActivityUtils.startSelectAddressActivity(this) }
        iv_service.clickWithTrigger {
            // Inside checkLogin, posts SwitchFragmentEvent and closes this screen.
            checkLogin {
                EventBus.getDefault().post(SwitchFragmentEvent())
                finish()
            }
        }
    }

    /**
     * Looks up the tag whose name equals the clicked category name and preselects its id in the
     * delegate's more filter; a name that no tag has selects nothing.
     */
    fun loadLeaseTagWithMenu(tag : String?){
        leaseTagsList.isNotEmpty().yes {
            val tagIndex = leaseTagsList.indexOfFirst { it.name == tag }
            leaseTagsList.getOrNull(tagIndex)?.let { mPopupDelegate?.setMoreSelect(it.id) }
        }
    }
    private fun setupViewTopMenu(){
        // The top bar starts transparent; addTopMenu and removeTopMenu switch its alpha between
        // 255 and 0.
        ll_top_menu.background.alpha = 0
        // This listener stays registered, so the first layout creates and installs the delegate
        // and later layouts only update its menu top.
        cl_menu.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                mMenuTopHeight = cl_content.top + tv_lease_tag_1.bottom
                if (mPopupDelegate == null) {
                    PopupDelegate().also {
                        it.install(this@AddressLeaseActivity,n_scrollView,line2,mMenuTopHeight)
                        mPopupDelegate = it
                    }
                } else {
                    mPopupDelegate?.mMenuTop = mMenuTopHeight
                }

            }
        })
        // Pin the filter menu under the top bar once the content scrolls past it
        n_scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->

            if (scrollY >= mMenuTopHeight){
                // With mMenuTopHeight 720, scrollY 719 keeps the menu inline and 720 pins it; the
                // parent checks make repeated calls no-ops.
                addTopMenu()
            }else{
                removeTopMenu()
            }
        })
        // The page can scroll if the content overflow reaches mMenuTopHeight, e.g. child 2000
        // minus viewport 1200 gives 800, which is at least 720, so true.
        n_scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                mScrollViewChildHeight = n_scrollView.getChildAt(0).height
                mScrollViewHeight = n_scrollView.measuredHeight
                mPopupDelegate?.let {
                    if (mScrollViewChildHeight - mScrollViewHeight >= mMenuTopHeight){
                        it.setIsCanScroll(true)
                    }else{
                        it.setIsCanScroll(false)
                    }
                }

            }
        })

        ll_top_menu.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Removes itself after one pass and passes setMinHeight2 the space from the top
                // bar's top to the app height, together with cl_menu_parent's measured height.
                val height = SizeUtils.getAppHeight(this@AddressLeaseActivity) - ll_top_menu.top
                rv_license.setMinHeight2(height, cl_menu_parent.measuredHeight)
                ll_top_menu.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event : ReloadPermitSearchEvent){
        // The reload runs 200 ms later on this thread's looper, restarts at page 1 and uses the
        // price range carried by the event.
        Handler().postDelayed({
            leaseViewModel.page = 1
            loadLeaseData(
                mPopupDelegate?.params.toString(),
                true,
                keyword,
                event.minPrice,
                event.maxPrice
            )
        }, 200)
        // type picks which menu label is recolored; only type 1 also replaces the label text with
        // event.area.
        when(event.type){
            1 -> {
                tv_menu_1.text = event.area
                tv_menu_1.setTextColor(getTextColorForIsSelect(event.isSelect))
            }
            2 -> tv_menu_2.setTextColor(getTextColorForIsSelect(event.isSelect))
            3 -> tv_menu_3.setTextColor(getTextColorForIsSelect(event.isSelect))
            4 -> tv_menu_4.setTextColor(getTextColorForIsSelect(event.isSelect))
            5 -> tv_menu_5.setTextColor(getTextColorForIsSelect(event.isSelect))
        }
    }

    private fun getTextColorForIsSelect(isSelect : Boolean) = if(isSelect) ContextCompat.getColor(this, R.color.colorPrimary) else ContextCompat.getColor(this, R.color.colorCheckText)


    /**
     * Moves cl_menu out of its inline parent into the top bar; the view must leave its old parent
     * before addView, and the parent check skips the move when it is already pinned.
     */
    private fun addTopMenu() {
        if (cl_menu.parent != ll_top_menu){
            cl_menu_parent.removeView(cl_menu)
            ll_top_menu.background.alpha = 255
            ll_top_menu.addView(cl_menu)
        }
    }

    /**
     * Undoes addTopMenu, returning cl_menu to cl_menu_parent and making the top bar transparent
     * again.
     */
    private fun removeTopMenu() {
        if (cl_menu.parent != cl_menu_parent){
            ll_top_menu.removeView(cl_menu)
            ll_top_menu.background.alpha = 0
            cl_menu_parent.addView(cl_menu)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event : SelectAddressEvent?){
        tv_address.text = cityName
        leaseViewModel.page = 1
        loadLeaseData("", true)
        loadSearchArr()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event : RemoveViewEvent?){
        removeTopMenu()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hands leaseViewModel to the base activity.
     */
    override fun getViewModel(): BaseViewModel = leaseViewModel

    override fun getLayoutId(): Int = R.layout.activity_address_lease
}
