/*
 * Shows the stores found for the id given at launch, with three menus that narrow the list: an
 * area popup, a category menu whose choice arrives as an EventBus OnItemSelectEvent, and a sort
 * popup. Every filter change writes into StoreResultViewModel or id and then calls loadStores,
 * which replaces the adapter's list on a successful response. Tapping an item either opens an
 * order-confirm popup or routes to goods or store detail. The order popup can launch the broker
 * picker for a result, and onActivityResult hands the chosen brokers back to the popup kept in
 * mOrderConfirmPopup.
 */
package com.mall.taozhao.category.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.adapter.StoreResultAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.category.viewmodel.StoreResultViewModel
import com.mall.taozhao.event.OnItemSelectEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.popup.AreaPopupWindow
import com.mall.taozhao.popup.CategoryPopupWindow
import com.mall.taozhao.popup.CommonSortPopupWindow
import com.mall.taozhao.popup.OrderConfirmPopup2
import com.mall.taozhao.repos.bean.CategoryEleGroup
import com.mall.taozhao.repos.bean.GoodsInfo
import com.mall.taozhao.repos.bean.StoreInfo
import com.mall.taozhao.repos.bean.StoreInfo2
import com.mall.taozhao.repos.bean.StoreResult
import com.mall.taozhao.repos.bean.Submenu
import com.mall.taozhao.repos.bean.CommonSort
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.decoration.PaddingDecoration
import kotlinx.android.synthetic.main.activity_store_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/home/storeResultActivity")
class StoreResultActivity : BaseVMActivity() {

    /**
     * In the shown code, every filter setter on this view model is followed by loadStores, so a
     * new filter only takes effect with the next request.
     */
    private val storeViewModel: StoreResultViewModel by viewModel()

    /**
     * Set by ARouter's inject from the BUNDLE_ID extra and later replaced by category events; it
     * is the key passed to getStoresById and becomes null if the extra or event carries none.
     */
    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var id: String? = ""

    /**
     * Built on first access, which can come from loadSearchArr before any click; picking an area
     * closes the popup, stores the district code, colors the first menu label and reloads.
     */
    private val mAreaPopup by lazy {
        AreaPopupWindow(this)
            .apply {
                setAlignBackground(true)
                setOnItemSelect(object : AreaPopupWindow.OnItemSelect {
                    override fun onItemSelect(submenu: Submenu) {
                        dismiss()
                        storeViewModel.districtId = submenu.code
                        tv_menu_1.text = submenu.name
                        tv_menu_1.setTextColor(ContextCompat.getColor(this@StoreResultActivity, R.color.colorPrimary))
                        loadStores()
                    }
                })
            }
    }

    /**
     * A sort choice stores its type, shows its text on the third menu label and reloads, following
     * the same pattern as the area popup.
     */
    private val mSortPopup by lazy {
        CommonSortPopupWindow(this)
            .apply {
                setAlignBackground(true)
                setOnItemSelect(object : CommonSortPopupWindow.OnItemSelect {
                    override fun onItemSelect(commonSort: CommonSort) {
                        dismiss()
                        storeViewModel.type = commonSort.type
                        tv_menu_3.text = commonSort.data
                        tv_menu_3.setTextColor(ContextCompat.getColor(this@StoreResultActivity, R.color.colorPrimary))
                        loadStores()
                    }
                })
            }
    }

    /**
     * Gets no select listener here; loadCategory fills it and the second menu shows it.
     */
    private val mCategoryPopup by lazy {
        CategoryPopupWindow(this)
            .apply {
                setAlignBackground(true)
            }
    }

    private val adapter: StoreResultAdapter by lazy { StoreResultAdapter(arrayListOf()) }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_result
    }

    override fun getViewModel(): BaseViewModel {
        return storeViewModel
    }

    override fun initTitle() {
        // Must run before loadStores reads id, since this inject call is what copies the intent
        // extra into id.
        ARouter.getInstance().inject(this)
        tv_bar_title.text = "门店列表"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        rv_store.adapter = adapter

        rv_store.addItemDecoration(PaddingDecoration())

        adapter.run {
            // Shown whenever the list is empty, including before the first response arrives.
            setEmptyView(R.layout.layout_no_data)
            // Only these child views reach the child click listener below.
            addChildClickViewIds(R.id.tv_buy_now, R.id.view_goods, R.id.view_store)
            setOnItemChildClickListener { _, view, position ->
                val store = this.getItem(position)
                when (view.id) {
                    // Buying runs without the checkLogin wrapper used by the two navigation
                    // branches.
                    R.id.tv_buy_now -> {
                        showOrderConfirm(store)
                    }
                    R.id.view_goods -> {
                        checkLogin {
                            // stores_id must be a decimal integer string because toInt throws
                            // otherwise; the store fields are packed into a parcelable for the
                            // group detail screen.
                            val storeInfo2 = StoreInfo2(
                                store.stores_id.toInt(),
                                store.name,
                                store.lat,
                                store.lng,
                                store.address,
                                store.distance
                            )

                            ARouter.getInstance().build("/order/groupDetailActivity")
                                .withParcelable("BUNDLE_STORE", storeInfo2)
                                .withString("BUNDLE_ID", store.product_id)
                                .withBoolean("BUNDLE_SHARE", false)
                                .navigation()
                        }

                    }
                    R.id.view_store -> {
                        checkLogin {
                            ARouter.getInstance().build("/home/storeDetailActivity")
                                .withString("BUNDLE_ID", store.stores_id)
                                .withString("BUNDLE_DISTANCE", store.distance)
                                .withString("BUNDLE_SELECT_IDS", store.category_id.toString())
                                .navigation()
                        }
                    }
                }
            }
        }

        ll_menu_1.clickWithTrigger {
            mAreaPopup.showPopupWindow(line2)
        }

        ll_menu_2.clickWithTrigger {
            mCategoryPopup.showPopupWindow(line2)
        }

        ll_menu_3.clickWithTrigger {
            mSortPopup.showPopupWindow(line2)
        }
    }

    override fun initData() {
        // The stores load at once with the launch id, while the area and category menus are filled
        // by their own separate requests.
        loadStores()
        loadSearchArr()
        loadCategory()
    }

    private var storesRequestSeq = 0

    fun loadStores() {
        // Each call starts a new request and attaches a new observer; a failed response leaves the
        // previous list on screen.
        val seq = ++storesRequestSeq
        storeViewModel.getStoresById(id).observe(this, Observer {
            if (seq == storesRequestSeq && it.code.isRequestSuccess()) {
                adapter.setList(it.data)
            }
        })
    }

    /**
     * Kept so onActivityResult can pass picked brokers to the popup that launched the picker; each
     * new popup replaces the reference.
     */
    private var mOrderConfirmPopup: OrderConfirmPopup2? = null

    fun showOrderConfirm(storeResult: StoreResult) {
        mOrderConfirmPopup = makeOrderConfirmPopup(storeResult)
        XPopup.Builder(this)
            .asCustom(mOrderConfirmPopup!!)
            .show()

    }

    private fun makeOrderConfirmPopup(storeResult: StoreResult): OrderConfirmPopup2 {
        return OrderConfirmPopup2(this).apply {

            setOnOrderConfirmListener(object : OrderConfirmPopup2.OnOrderConfirmListener {
                override fun onSelectBroker(storeId: String) {
                    val routeToSelectBroker =
                        ARouter.getInstance().build("/home/selectBrokerActivity")
                            .withString(
                                "BUNDLE_STORE_ID",
                                storeId
                            )
                    // Launching with requestCodeSelect is how onActivityResult recognizes the
                    // picker's reply.
                    routeToSelectBroker.navigation(this@StoreResultActivity, requestCodeSelect)
                }

                override fun onBuyNow(storeInfo: StoreInfo?, goodsInfo: GoodsInfo?, type: Int) {
                    // Opens the fill-order screen with the goods and store the popup reports, with
                    // BUNDLE_TYPE fixed to "5".
                    ARouter.getInstance().build("/order/fillOrderActivity")
                        .withString("BUNDLE_ID", goodsInfo?.id.toString())
                        .withParcelable("BUNDLE_GOODS_DETAIL", goodsInfo)
                        .withParcelable("BUNDLE_STORE", storeInfo)
                        .withBoolean("BUNDLE_GROUP", false)
                        .withBoolean("BUNDLE_LICENSE", false)
                        .withString("BUNDLE_TYPE", "5")
                        .navigation()
                }
            })

            setGoodsInfo(makeGoodsInfo(storeResult))
        }
    }

    // Request code for picking brokers in the select-broker screen
    private val requestCodeSelect = 10000

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored.
        if (requestCodeSelect == requestCode && resultCode == RESULT_OK) {
            dealSelectBrokerData(data)
        }
    }

    private fun dealSelectBrokerData(data: Intent?) {
        if (null != data) {
            val brokersInfoParcels = data.getParcelableArrayListExtra<com.mall.taozhao.repos.bean.SelectBroker>(
                "BUNDLE_BROKER_ID"
            )
            // Does nothing if no order popup has been shown yet.
            mOrderConfirmPopup?.setBrokersInfo(brokersInfoParcels)
        }
    }

    private fun makeGoodsInfo(storeResult: StoreResult): GoodsInfo {
        // product_id must parse as an integer for id; a null pprice becomes an empty string and
        // already_sale is converted to text.
        return GoodsInfo(
            category = "财税服务",
            category_id = storeResult.category_id,
            descr = storeResult.descr,
            hprice = storeResult.hprice,
            pprice = storeResult.pprice ?: "",
            id = storeResult.product_id.toInt(),
            pictures = storeResult.pictures,
            title = storeResult.title,
            unit = storeResult.unit,
            yprice = storeResult.yprice,
            storeId = storeResult.stores_id,
            storeName = storeResult.name,
            storeAddress = storeResult.address,
            storeDistance = storeResult.distance,
            dealNumber = storeResult.already_sale.toString()
        )
    }

    private fun loadSearchArr() {
        storeViewModel.getSearchArr().observe(this, Observer { response ->
            if (response.code.isRequestSuccess()) {
                // Copied into a mutable list so retainAll can drop entries without changing the
                // response data.
                val searchArrs = response.data.toMutableList()
                // Only the region menu feeds the area popup
                searchArrs.retainAll { it.cate == "region" }
                if (searchArrs.isNotEmpty()) {
                    // Only the first region entry's submenu is used, together with the view
                    // model's cityCode.
                    mAreaPopup.setNewData(
                        searchArrs.first().submenu,
                        storeViewModel.cityCode
                    )
                }
            }

        })
    }

    private fun loadCategory() {
        storeViewModel.getCategoryGroup(
            ""
        ).observe(this, Observer {
            if (it.code == 1) {
                val sourceList = it.data
                val outputList = mutableListOf<CategoryEleGroup>()

                // An empty response returns early, so the popup keeps whatever list it already
                // had.
                if (sourceList.isEmpty()) return@Observer
                // Flattens the groups into one list, with a header for each parent followed by its
                // children: parents A with a1 and a2 and B with b1 give header A, a1, a2, header
                // B, b1, which is five entries.
                sourceList.forEach {
                    val parentName = it.name
                    outputList.add(CategoryEleGroup(true, parentName))
                    it.child.forEach {
                        // The parent name fills both of the first two ItemInfo fields.
                        val itemInfo = CategoryEleGroup.ItemInfo(
                            parentName,
                            parentName,
                            it.title,
                            it.pictures,
                            it.id
                        )
                        val regionGroup = CategoryEleGroup(itemInfo)
                        outputList.add(regionGroup)
                    }
                }
                mCategoryPopup.setDataList(outputList)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach the activity only during
        // its lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because the handler updates views. The event's id becomes the new
     * lookup key, and a null event sets both id and the label text to null before the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: OnItemSelectEvent?) {
        id = message?.id
        tv_menu_2.text = message?.name
        tv_menu_2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        loadStores()
    }


}
