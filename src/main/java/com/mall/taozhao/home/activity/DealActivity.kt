/*
 * Shows a paged list of deal items for one of four search types, loaded through DealViewModel and
 * narrowed by five filter popups. initView reads the route extras and builds the list, the popups
 * and the default filter JSON. initData then fetches the popup menus and makes the first load.
 * Each popup writes its own key into the shared params JSON and reloads from page 1 after 200 ms,
 * while the adapter's load-more listener bumps page, whose observer loads the next page. Every
 * load goes through loadDealDataWithDelay to loadDealData, which chooses the ViewModel call by
 * type and passes the response to refreshList.
 */
package com.mall.taozhao.home.activity

import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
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
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.home.viewmodel.DealViewModel
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.popup.AreaPopupWindow
import com.mall.taozhao.popup.IndustryPopupWindow
import com.mall.taozhao.popup.MorePopupWindow
import com.mall.taozhao.popup.PricePopupWindow
import com.mall.taozhao.popup.SortPopupWindow
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Submenu
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.activity_deal.*

import org.json.JSONArray
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

import razerdp.basepopup.BasePopupWindow

@Route(path = "/license/dealActivity")
class DealActivity : BaseVMActivity() {

    /**
     * Koin resolves this lazily on first access, and getViewModel hands the same instance to the
     * base activity.
     */
    private val dealViewModel: DealViewModel by viewModel()

    // Every page change reloads the list; page 1 replaces it, later pages append
    var page: Int by Delegates.observable(1){_,_,newValue ->
        if(newValue == 1){
            // Assigning page reloads from page 1 with the current keyword and filters; the page
            // number itself is never passed to loadDealData, which counts the requested page
            // itself and restarts it at 1 on every refresh.
            loadDealDataWithDelay(keyWord,params.toString(),0,true)
        }else{
            loadDealDataWithDelay(keyWord,params.toString(),0,false)
        }
    }
    /**
     * Selects the ViewModel call in loadDealData and the product screen opened on item click; an
     * empty or unlisted value matches no branch there, so no list request is made.
     */
    @Autowired(name = "BUNDLE_SEARCH_TYPE")
    @JvmField
    var type: String = ""

    @Autowired(name = "BUNDLE_KEYWORD")
    @JvmField
    var keyWord: String = ""

    /**
     * Only used for type "1", where it sends "2" as the second request argument instead of null.
     */
    @Autowired(name = "BUNDLE_DEAL")
    @JvmField
    var isDeal = false

    /**
     * Filter state shared by all popups; each reload sends it as its JSON string, so one filter
     * change keeps the others.
     */
    private var params = JSONObject()

    /**
     * These are the default min/max arguments of loadDealDataWithDelay, so reloads that pass no
     * range still send the last picked one; both stay empty until a price is chosen.
     */
    private var mMinPrice = ""
    private var mMaxPrice = ""
    /**
     * The page number actually sent to the server, counted separately from page.
     */
    private var requestPage = 1

    private lateinit var mAreaPopup: AreaPopupWindow
    private lateinit var mIndustryPopup: IndustryPopupWindow
    private lateinit var mMorePopup: MorePopupWindow
    private lateinit var mPricePopup: PricePopupWindow
    private lateinit var mSortPopup: SortPopupWindow

    override fun getLayoutId(): Int {
        return R.layout.activity_deal
    }

    override fun getViewModel(): BaseViewModel {
        return dealViewModel
    }

    override fun initTitle() {
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Runs first so type, keyWord and isDeal hold the route extras before type is read below.
        ARouter.getInstance().inject(this)
        // The top bar starts transparent; addTopMenu makes it opaque only while the filter menu
        // sits in it.
        ll_top_menu.background.alpha = 0
        setupLicenseView()
        setupOnclick()
        createPopup()
        buildParams()

        // Search type "4" has no industry filter, so its menu entry is hidden.
        if (type == "4") {
            ll_menu_3.visibility = View.GONE
        }

        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val search = et_search.text.toString().trim()
                // Searching from the keyboard stores the typed text in keyWord, so later filter
                // changes and page loads keep searching with it.
                keyWord = search
                loadDealDataWithDelay(search, params.toString(), 0, true)
            }
            // Returning true consumes every editor action, not only search.
            v.performClick()
            true
        }
    }

    override fun initData() {
        // Without a type the filter menus for "1" are requested; each category's submenu goes to
        // its popup by cate, and unknown categories are ignored.
        dealViewModel.getSearchArr(if (type.isEmpty()) "1" else type).observe(this, Observer {
            it.data.forEach()
            {
                when (it.cate) {
                    "region" -> setAreaData(it.submenu)
                    "trade" -> setIndustryData(it.submenu)
                    "more" -> setMoreData(it.submenu)
                    "price" -> setPriceData(it.submenu)
                    "order" -> setOrderData(it.submenu)
                }
            }
        })
        // The first load sends no filter JSON; with a keyword the list opens as search results,
        // otherwise rl_control is shown and everything is listed.
        keyWord.let {
            if (it.isNotEmpty()) {
                loadDealDataWithDelay(it, "", 0, true)
            } else {
                rl_control.visibility = View.VISIBLE
                loadDealDataWithDelay("", "", 0, true)
            }
        }
    }

    private fun loadDealDataWithDelay(
        keyword: String,
        code : String,
        delay: Long,
        isRefresh: Boolean,
        min:String=mMinPrice,
        max:String=mMaxPrice
    ) {
        // A zero delay loads synchronously; otherwise the load is posted on a Handler for the
        // current thread's looper.
        if (delay != 0L) {
            Handler().postDelayed({
                loadDealData(keyword,code,isRefresh,min,max)
            }, delay)
        } else {
            loadDealData(keyword,code,isRefresh,min,max)
        }
    }

    private fun loadDealData(
        keyword: String,
        code : String,
        isRefresh: Boolean,
        min:String,
        max:String
    ) {
        // A refresh restarts at 1, any other load asks for the next page: after a refresh, two
        // load-more calls request pages 2 and then 3.
        requestPage = if (isRefresh) 1 else requestPage + 1
        // Each branch observes a fresh LiveData with this activity as owner; the adapter type
        // handed on is "1", "3", "2" and "4" for search types "1" to "4".
        when (type) {
            "1" -> {
                dealViewModel.getRecommendForLicense(
                    keyword, if (isDeal) {
                        "2"
                    } else null,code,requestPage.toString(),min,max
                )
                    .observe(this, Observer {
                        refreshList(isRefresh, it, "1")
                    })
            }
            "2" -> {
                dealViewModel.getRecommendForTradeMark(
                   keyword, code,requestPage.toString(),min,max
                )
                    .observe(this, Observer {
                        refreshList(isRefresh, it, "3")
                    })
            }
            "3" -> {
                dealViewModel.getRecommendForPatent(
                    keyword, code,requestPage.toString(),min,max
                )
                    .observe(this, Observer {
                        refreshList(isRefresh, it, "2")
                    })
            }
            "4" -> {
                dealViewModel.getRecommendForLease(
                    keyword, code,requestPage.toString(),min,max
                )
                    .observe(this, Observer {
                        refreshList(isRefresh, it, "4")
                    })
            }
        }
    }

    /**
     * it.data.data holds the rows of this page, and it.data.has_more decides whether load-more
     * stays enabled.
     */
    private fun refreshList(isRefresh: Boolean, it: ResponseData<MyLicense>, type: String) {
        val adapter = rv_deal.adapter as CommonAdapter
        // A refresh replaces the list with the response; otherwise the new rows are added to a
        // copy of the adapter's list before it is diffed.
        val list = if (isRefresh) {
            // The response list is cast and used directly as the new adapter data.
            it.data.data as MutableList<BaseLicense>
        } else {
            adapter.data.toMutableList().apply {
                this.addAll(it.data.data)
            }
        }
        // Set before the diff so the rebound rows use the new type.
        adapter.type = type
        adapter.setDiffNewData(list)
        // loadMoreEnd shows the end-of-list state and stops further load-more calls;
        // loadMoreComplete allows the next one.
        if (!it.data.has_more)
            adapter.loadMoreModule.loadMoreEnd()
        else
            adapter.loadMoreModule.loadMoreComplete()
    }

    /**
     * Every popup is built once here and reused; each one's dismiss listener returns the filter
     * menu to its place in the layout.
     */
    private fun createPopup() {
        mAreaPopup = AreaPopupWindow(this)
        mPricePopup = PricePopupWindow(this)
        mIndustryPopup = IndustryPopupWindow(this)
        mMorePopup = MorePopupWindow(this)
        mSortPopup = SortPopupWindow(this)
        mAreaPopup.setAlignBackground(true)
        mPricePopup.setAlignBackground(true)
        mIndustryPopup.setAlignBackground(true)
        mMorePopup.setAlignBackground(true)
        mSortPopup.setAlignBackground(true)
        mAreaPopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                removeTopMenu()
            }
        })
        mPricePopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                removeTopMenu()
            }
        })
        mIndustryPopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                removeTopMenu()
            }
        })
        mMorePopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                removeTopMenu()
            }
        })
        mSortPopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                removeTopMenu()
            }
        })
        // Area choice: closes the popup, stores the region code, reloads from page 1 after 200 ms
        // and shows the chosen name on the menu.
        mAreaPopup.setOnItemSelect(object : AreaPopupWindow.OnItemSelect {
            override fun onItemSelect(submenu: Submenu) {
                mAreaPopup.dismiss()
                params.put("region", submenu.code)
                loadDealDataWithDelay(
                    keyWord,
                    params.toString(),
                    200,
                    true
                )
                tv_menu_1.text = submenu.name
                selectText(tv_menu_1)
            }
        })

        // Price choice stores the id under "price" and also passes the range explicitly to this
        // reload.
        mPricePopup.setOnItemSelect(object  : PricePopupWindow.OnItemSelect{
            override fun onItemSelect(id: String, minPrice: String, maxPrice: String) {
                mPricePopup.dismiss()
                params.put("price",id)
                // The chosen range is kept, so every later reload sends it along with the other
                // filters.
                mMinPrice = minPrice
                mMaxPrice = maxPrice
                loadDealDataWithDelay(
                    keyWord,
                    params.toString(),
                    200,
                    true,
                    minPrice,
                    maxPrice
                )
                selectText(tv_menu_2)
            }

        })
        // Industry choice: the selected strings become {"hangye": [...]} under "trade"; for
        // ["a","b"] params gets "trade":{"hangye":["a","b"]}.
        mIndustryPopup.setOnItemSelect(object : IndustryPopupWindow.OnItemSelect{
            override fun onItemSelect(select: ArrayList<String>) {
                val array = JSONArray()
                select.forEach {
                    array.put(it)
                }
                val obj  = JSONObject()
                obj.put("hangye",array)
                params.put("trade",obj)
                loadDealDataWithDelay(
                    keyWord,
                    params.toString(),
                    200,
                    true
                )
                selectText(tv_menu_3)
            }
        })
        // Each key of the map becomes a JSON array of its values, so {"k": ["x","y"]} is stored as
        // "more":{"k":["x","y"]}.
        mMorePopup.setOnItemSelect(object : MorePopupWindow.OnItemSelect{
            override fun onItemSelect(select: HashMap<String, ArrayList<String>>) {
                val obj  = JSONObject()
                select.forEach {
                    val array = JSONArray()
                    it.value.forEach {
                        array.put(it)
                    }
                    obj.put(it.key,array)
                }
                params.put("more",obj)
                loadDealDataWithDelay(
                    keyWord,
                    params.toString(),
                    200,
                    true
                )
                selectText(tv_menu_4)
            }
        })
        // Sort choice stores its id under "order" and reloads from page 1 after 200 ms.
        mSortPopup.setOnItemSelect(object : SortPopupWindow.OnItemSelect {
            override fun onItemSelect(id: String) {
                mSortPopup.dismiss()
                params.put("order",id)
                loadDealDataWithDelay(
                    keyWord,
                    params.toString(),
                    200,
                    true
                )
                selectText(tv_menu_5)
            }

        })

    }

    /**
     * Only sets the highlight colour; nothing here resets it later.
     */
    private fun selectText(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /**
     * Each filter entry first lifts the menu into the top bar, then anchors its popup under line3;
     * chat and selling are wrapped in checkLogin.
     */
    private fun setupOnclick() {
        ll_menu_1.setOnClickListener {
            addTopMenu()
            mAreaPopup.showPopupWindow(line3)
        }
        ll_menu_2.setOnClickListener {
            addTopMenu()
            mPricePopup.showPopupWindow(line3)
        }
        ll_menu_3.setOnClickListener {
            addTopMenu()
            mIndustryPopup.showPopupWindow(line3)
        }
        ll_menu_4.setOnClickListener {
            addTopMenu()
            mMorePopup.showPopupWindow(line3)
        }
        ll_menu_5.setOnClickListener {
            addTopMenu()
            mSortPopup.showPopupWindow(line3)
        }
        iv_service.clickWithTrigger {
            checkLogin {
                IMManager.getInstance().startWaiterChat(this)
            }
        }
        tv_view.clickWithTrigger {
            startActivity(Intent(this, SecondLicenseActivity::class.java))
        }
        tv_sell.clickWithTrigger {
            checkLogin {
                startActivity(Intent(this, ReleaseLicenseActivity::class.java))
            }
        }
    }
    /**
     * Defaults sent until a popup changes them:
     * {"region":0,"price":0,"trade":[],"more":[],"order":0}.
     */
    private fun buildParams(){
        params.put("region",0)
        params.put("price",0)
        params.put("trade",JSONArray())
        params.put("more",JSONArray())
        params.put("order",0)
    }

    /**
     * The list starts empty with a diff callback; load-more only increments page, and the page
     * observer then loads the next page.
     */
    private fun setupLicenseView() {
        val adapter = CommonAdapter(ArrayList())
        rv_deal.layoutManager = LinearLayoutManager(this)
        rv_deal.adapter = adapter
        rv_deal.isNestedScrollingEnabled = false
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.setDiffCallback(LicenseDiffCallback())
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            page += 1
        }
        // Maps type "1" to "4" onto the product screen kind for the tapped row's id; other types
        // do nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position]
            when(type){
                "1" ->  ActivityUtils.startProductActivity(this,data.id.toString(),"TYPE_LICENSE")
                "2" ->  ActivityUtils.startProductActivity(this,data.id.toString(),"TYPE_TRADEMARK")
                "3" ->  ActivityUtils.startProductActivity(this,data.id.toString(),"TYPE_PATENT")
                "4" ->  ActivityUtils.startProductActivity(this,data.id.toString(),"TYPE_LEASE")
            }
        }

    }

    // Moves the filter menu into the top bar while a popup is shown
    private fun addTopMenu() {
        // The parent check makes repeated calls a no-op while the menu is already in the top bar.
        if (cl_menu.parent != ll_top_menu) {
            cl_menu_parent.removeView(cl_menu)
            ll_top_menu.background.alpha = 255
            ll_top_menu.addView(cl_menu)
        }
    }

    // Puts the filter menu back into its original container
    private fun removeTopMenu() {
        // Only acts while the menu is in the top bar, so each popup's dismiss can call this
        // safely.
        if (cl_menu.parent != cl_menu_parent) {
            ll_top_menu.removeView(cl_menu)
            ll_top_menu.background.alpha = 0
            cl_menu_parent.addView(cl_menu)
        }
    }

    private fun setAreaData(data: List<Submenu>) {
        mAreaPopup.setNewData(data.toMutableList())
    }

    private fun setPriceData(data: List<Submenu>) {
        // Only the first price group's submenu is shown; an empty list leaves the popup unchanged.
        if (data.isNotEmpty())
            mPricePopup.setNewData(data[0].submenu)
    }

    /**
     * As with price, only the first group's submenu is used.
     */
    private fun setIndustryData(data: List<Submenu>) {
        if (data.isNotEmpty()) {
           mIndustryPopup.setNewData(data[0].submenu)
        }
    }

    private fun setMoreData(data: List<Submenu>) {
        if (data.isNotEmpty()) {
            mMorePopup.setNewData(data)
        }
    }

    private fun setOrderData(data: List<Submenu>) {
        if (data.isNotEmpty()) {
            mSortPopup.setNewData(data)
        }
    }
}
