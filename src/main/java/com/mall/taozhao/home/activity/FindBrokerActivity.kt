/*
 * Shows a paged list of brokers filtered by city, broker category, sort type and search keyword,
 * which the view model holds as LiveData. A change to any of these reloads page one, although the
 * category, sort and city observers skip empty values. Later pages load when the adapter's
 * load-more callback raises the observable page. When the scroll view passes the menu's recorded
 * top offset, the filter menu moves from its inline parent into a top bar. Opening the area popup
 * first scrolls to that offset. Row taps open a chat, fetch a virtual phone number, or open the
 * broker detail screen.
 */
package com.mall.taozhao.home.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.FindBrokerAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.BrokerDiffCallback
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.home.viewmodel.FindBrokerViewModel
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.popup.AreaPopupWindow
import com.mall.taozhao.repos.bean.Category
import com.mall.taozhao.repos.bean.Submenu
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.EditTextView
import com.mall.taozhao.view.MinHeightRecyclerView
import com.mall.taozhao.view.SizeUtils

import io.rong.imkit.RongIM

import kotlin.properties.Delegates

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * find broker activity
 * 找经纪人页面
 */
class FindBrokerActivity : BaseVMActivity() {

    /**
     * Injected with Koin; its cityId, tType, type and keyword LiveData drive every list reload
     * below.
     */
    private val findBrokerViewModel: FindBrokerViewModel by viewModel()

    // 弹框 可做pop
    private lateinit var mAreaPopup: AreaPopupWindow

    // menu初始化top  用以比较判断
    private var mMenuTopHeight = 0

    /**
     * The second menu toggles this; true sends tType "score" and false sends "2".
     */
    private var isSort = false

    // the menu that moves between cl_menu_parent and ll_top_menu; findViewById misses it once removed
    private val menu by lazy { findViewById<ConstraintLayout>(R.id.cl_menu) }

    //页码监听回调器
    // type and keyword used by the current page-one request, reused for later pages
    private var mListType = ""
    private var mListKeyword = ""

    /**
     * Only an increase to a value above 1 fires a request. The reset to 1 on refresh and the
     * decrement after a failed page change the value without loading. For example, load-more moves
     * it from 1 to 2 and loads "2"; if that fails it drops back to 1 and nothing is requested.
     */
    private var page by Delegates.observable(1) { _, old, new ->
        if (new != 1 && new > old) {
            // These non-null assertions require the view model to give cityId and tType
            // initial values before the first load-more.
            loadBrokerList(findBrokerViewModel.cityId.value!!,
                mListType,
                findBrokerViewModel.tType.value!!,
                mListKeyword,
                new.toString(),
                false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_find_broker
    }

    override fun initTitle() {
        this.findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {

        this.findViewById<LinearLayout>(R.id.ll_menu_1).clickWithTrigger {
            showMenu()
        }

        this.findViewById<LinearLayout>(R.id.ll_menu_2).clickWithTrigger {
            // Each tap flips the sort. Assigning tType triggers its observer in initData, which
            // reloads page one with the new sort.
            isSort = !isSort
            if (isSort) {
                findBrokerViewModel.tType.value = "score"
                selectText(this.findViewById(R.id.tv_menu_2))
            } else {
                findBrokerViewModel.tType.value = "2"
                unSelectText(this.findViewById(R.id.tv_menu_2))
            }
        }

        this.findViewById<ImageView>(R.id.iv_service).clickWithTrigger {
            this@FindBrokerActivity.checkLogin {
                IMManager.getInstance().startWaiterChat(this)
            }
        }

        // Only the search action updates keyword, using the trimmed text. Its observer has no
        // emptiness check, so searching with a blank box still reloads page one.
        this.findViewById<EditTextView>(R.id.et_search).setOnEditorActionListener {
            if (it == EditorInfo.IME_ACTION_SEARCH) {
                val key = this.findViewById<EditTextView>(R.id.et_search).text.trim().toString()
                findBrokerViewModel.keyword.value = key
            }
        }

        // This creates mAreaPopup, a lateinit used by showMenu and the search-array observer, so
        // it must run before either of them is reached.
        setupPopup()

        setupBroker()
    }

    private fun setupPopup() {
        // 地区筛选弹框pop初始化
        mAreaPopup = AreaPopupWindow(this)
        mAreaPopup.setAlignBackground(true)
        mAreaPopup.setOnItemSelect(object : AreaPopupWindow.OnItemSelect {

            override fun onItemSelect(submenu: Submenu) {
                // An empty code falls back to the view model's cityCode. Assigning cityId fires
                // its observer, which reloads page one when the value is non-empty.
                if (submenu.code.isEmpty()) {
                    findBrokerViewModel.cityId.value = findBrokerViewModel.cityCode
                } else {
                    findBrokerViewModel.cityId.value = submenu.code
                }
                findViewById<TextView>(R.id.tv_menu_1).apply {
                    this@FindBrokerActivity.selectText(this)
                    text = submenu.name
                }
                mAreaPopup.dismiss()
            }
        })

        // 当布局完成后才能比较滚动位置
        this.findViewById<ConstraintLayout>(R.id.cl_menu).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    // The parent's top is kept as the scroll threshold. The listener removes
                    // itself after the first pass, so moving the menu into the top bar later does
                    // not recompute it.
                    mMenuTopHeight = this@FindBrokerActivity.findViewById<ConstraintLayout>(
                        R.id.cl_menu_parent).top
                    this@FindBrokerActivity.findViewById<ConstraintLayout>(
                        R.id.cl_menu).viewTreeObserver.removeOnGlobalLayoutListener(
                        this)
                }
            })

        // 滚动监听
        this.findViewById<NestedScrollView>(R.id.n_scrollView)
            .setOnScrollChangeListener(
                View.OnScrollChangeListener { _: View, _: Int, scrollY: Int, _: Int, _: Int ->
                    if (scrollY >= mMenuTopHeight) {
                        // mMenuTopHeight is 0 until the first layout pass runs, so any scroll
                        // before then pins the menu. With a threshold of 600, scrollY 650 pins it
                        // and scrollY 599 puts it back inline.
                        addTopMenu()
                    } else {
                        removeTopMenu()
                    }
                })

        // recyclerView最小高度 = 屏幕高度 - 顶部菜单的top
        findViewById<LinearLayout>(R.id.ll_top_menu).viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {

                    // With an app height of 2000 and a top-menu top of 80, the list gets a minimum
                    // height of 1920. The listener then removes itself so this is set only once.
                    val y = this@FindBrokerActivity.findViewById<LinearLayout>(
                        R.id.ll_top_menu).top

                    val appHeight = SizeUtils.getAppHeight(this@FindBrokerActivity)
                    this@FindBrokerActivity.findViewById<MinHeightRecyclerView>(
                        R.id.rv_broker)
                        .setMinHeight(appHeight - y)
                    this@FindBrokerActivity.findViewById<LinearLayout>(
                        R.id.ll_top_menu).viewTreeObserver.removeOnGlobalLayoutListener(
                        this)

                }
            })
    }

    override fun initData() {

        findBrokerViewModel.getSearchArr().observe(this) {

            // The area popup is filled only when the request succeeds and the response has a
            // "region" category.
            if (isRequestSuccess(it.code)) {
                it.data.firstOrNull { cate -> cate.cate == "region" }?.let { arr ->
                    mAreaPopup.setNewData(arr.submenu)
                }
            }

        }

        findBrokerViewModel.getAllCategory("jjrbq").observe(this) {

            if (isRequestSuccess(it.code)) {

                // Only indexes 0 to 3 fill the four fixed slots, and any later categories are
                // ignored. With fewer than four, the remaining slots keep whatever the layout
                // gives them.
                it.data.forEachIndexed { index, category ->
                    when (index) {
                        0 -> setNetDrawable(this.findViewById(R.id.tv_broker_1),
                            this.findViewById(R.id.iv_broker_1), category)
                        1 -> setNetDrawable(this.findViewById(R.id.tv_broker_2),
                            this.findViewById(R.id.iv_broker_2), category)
                        2 -> setNetDrawable(this.findViewById(R.id.tv_broker_3),
                            this.findViewById(R.id.iv_broker_3), category)
                        3 -> setNetDrawable(this.findViewById(R.id.tv_broker_4),
                            this.findViewById(R.id.iv_broker_4), category)
                    }
                }
            }
        }

        findBrokerViewModel.type.observe(this) {
            // Empty category ids are ignored. A valid one loads page one with the current sort, an
            // empty keyword and an empty area filter taken from cityId.
            if (it.isNotEmpty()) {
                loadBrokerList(findBrokerViewModel.cityId.value!!,
                    it,
                    findBrokerViewModel.tType.value!!,
                    "",
                    "1",
                    true)
            }
        }

        findBrokerViewModel.tType.observe(this) {
            if (it.isNotEmpty()) {
                // A page-one reload with an empty type and the current keyword. This observer, and
                // the keyword and city ones, dereference their LiveData with !!, so those values
                // must be set before they fire.
                loadBrokerList(findBrokerViewModel.cityId.value!!,
                    "",
                    it,
                    findBrokerViewModel.keyword.value!!,
                    "1",
                    true)
            }
        }

        findBrokerViewModel.keyword.observe(this) {
            loadBrokerList(findBrokerViewModel.cityId.value!!,
                "",
                findBrokerViewModel.tType.value!!,
                it,
                "1",
                true)
        }

        findBrokerViewModel.cityId.observe(this) {
            if (it.isNotEmpty()) {
                loadBrokerList(it,
                    "",
                    findBrokerViewModel.tType.value!!,
                    findBrokerViewModel.keyword.value!!,
                    "1",
                    true)
            }
        }
    }

    /**
     * Fills one category slot with its name and image. Tapping the image first sets the adapter's
     * description type, then assigns type. That order means the page-one load triggered by the
     * assignment is shown with the new description. Because assigning a LiveData notifies
     * observers even for an equal value, tapping the same category again also reloads.
     */
    private fun setNetDrawable(
        menuItemView: TextView,
        menuImageView: ImageView,
        category: Category,
    ) {

        menuItemView.text = category.name

        ImageLoader.loadImage(this, category.image, menuImageView)

        menuImageView.clickWithTrigger {
            // 修改列表的描述类型
            (this.findViewById<MinHeightRecyclerView>(R.id.rv_broker)
                .adapter as FindBrokerAdapter)
                .setDescType(category.nickname)
            // 观察事件
            findBrokerViewModel.type.value = category.id.toString()
        }
    }

    /**
     * Every call observes a fresh LiveData from getBrokers. A refresh resets page without firing
     * its observer, because the new value is 1. It also records type and keyword so that later
     * pages repeat them. A successful page replaces the list on refresh and appends otherwise, and
     * has_more decides between loadMoreComplete and loadMoreEnd. A failed refresh changes nothing
     * on screen.
     */
    private fun loadBrokerList(
        cityId: String,
        type: String,
        tType: String,
        keyword: String,
        page: String,
        isRefresh: Boolean,
    ) {
        if (isRefresh) {
            // 刷新时页码重置
            this.page = 1
            mListType = type
            mListKeyword = keyword
        }
        // 请求
        findBrokerViewModel.getBrokers(cityId, type, tType, keyword, page)
            .observe(this) {
                if (isRequestSuccess(it.code)) {
                    // 刷新
                    val adapter = this.findViewById<MinHeightRecyclerView>(
                        R.id.rv_broker).adapter as FindBrokerAdapter

                    if (isRefresh) {
                        adapter.setList(it.data.data)
                    } else {
                        adapter.addData(it.data.data)
                    }

                    if (it.data.has_more) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }

                } else if (!isRefresh) {
                    // Rolling the page back makes the next load-more request the same number
                    // again. For example, if page 3 fails, page returns to 2, and the retry raises
                    // it to 3 and loads "3".
                    this.page--
                    (this.findViewById<MinHeightRecyclerView>(R.id.rv_broker)
                        .adapter as FindBrokerAdapter).loadMoreModule.loadMoreFail()
                }
            }
    }

    /**
     * 显示menu
     * 存在scrollView下 需要先滚动到menu位置, 再展示pop
     */
    private fun showMenu() {
        // Above the threshold, the scroll view is first animated down to it so the menu is pinned
        // before the popup anchors under line2. Otherwise the popup opens immediately.
        if (this.findViewById<NestedScrollView>(R.id.n_scrollView).scrollY < mMenuTopHeight) {
            startAnimatorAndShowPop()
        } else {
            mAreaPopup.showPopupWindow(this.findViewById<View>(R.id.line2))
        }
    }

    private fun startAnimatorAndShowPop() {
        // Scrolls from the current scrollY to mMenuTopHeight over 200 ms. Reaching the threshold
        // trips the scroll listener, which pins the menu.
        val anim = ValueAnimator.ofInt(
            this.findViewById<NestedScrollView>(R.id.n_scrollView).scrollY,
            mMenuTopHeight)
        anim.addUpdateListener { valueAnimator ->
            this.findViewById<NestedScrollView>(R.id.n_scrollView)
                .scrollTo(0, valueAnimator.animatedValue as Int)
        }
        anim.duration = 200
        anim.start()
        // Adding the listener after start() still catches the end, because the animation advances
        // on later frames.
        anim.addListener(object : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // The Handler posts on the current thread, here the UI thread, and the popup opens
                // 50 ms after the animation ends.
                val handler = Handler()
                handler.postDelayed({
                    mAreaPopup.showPopupWindow(this@FindBrokerActivity.findViewById<View>(R.id.line2))
                }, 50)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })
    }

    private fun setupBroker() {

        // The adapter starts empty and is filled by the first loadBrokerList response.
        val brokerAdapter = FindBrokerAdapter(mutableListOf())

        findViewById<MinHeightRecyclerView>(R.id.rv_broker).apply {
            layoutManager = LinearLayoutManager(this@FindBrokerActivity)
            adapter = brokerAdapter
            // With nested scrolling off, the outer NestedScrollView does all the scrolling. This
            // is the scroll whose offset the menu-pinning listener compares.
            isNestedScrollingEnabled = false
        }

        brokerAdapter.apply {
            addChildClickViewIds(R.id.iv_broker_message, R.id.iv_broker_phone)
            // Until data arrives the layout_no_data view is shown, and BrokerDiffCallback handles
            // the comparisons during list updates.
            setEmptyView(R.layout.layout_no_data)
            // 差异比较
            setDiffCallback(BrokerDiffCallback())
            // 上拉加载更多
            loadMoreModule.apply {
                // 不满一屏时不触发loadMore
                isEnableLoadMoreIfNotFullPage = false
                // 效果
                loadMoreView = SimpleLoadMoreView()
                // 监听事件
                setOnLoadMoreListener {
                    // Raising page triggers its observable, which loads the next page using the
                    // stored type and keyword.
                    page++
                }
            }
            // 列表item子View点击事件
            setOnItemChildClickListener { _, view, position ->
                val data = brokerAdapter.data[position]

                when (view.id) {
                    // 消息
                    R.id.iv_broker_message -> {
                        RongIM.getInstance()
                            .startPrivateChat(this@FindBrokerActivity,
                                data.user_id.toString(),
                                data.full_name)
                    }
                    // 电话
                    R.id.iv_broker_phone -> {
                        // Each tap requests the broker's virtual number. The call starts only on a
                        // successful response, and checkLogin wraps it.
                        findBrokerViewModel.getBrokerVirtualPhone(data.user_id.toString())
                            .observe(this@FindBrokerActivity) {
                                if (isRequestSuccess(it.code)) {
                                    this@FindBrokerActivity.checkLogin {
                                        this@FindBrokerActivity.callPhone(it.data.telX)
                                    }
                                }
                            }
                    }
                }
            }
            // 列表item点击事件
            setOnItemClickListener { _, _, position ->
                val id = brokerAdapter.data[position].user_id

                val intent = Intent(this@FindBrokerActivity, BrokerDetailActivity::class.java)
                val bundle = Bundle()
                // The detail screen receives the broker's user_id as a string under the key
                // "BUNDLE_BROKER".
                bundle.putString("BUNDLE_BROKER", id.toString())
                intent.putExtras(bundle)
                this@FindBrokerActivity.startActivity(intent)
            }
        }

    }

    private fun addTopMenu() {
        // The parent check makes this a no-op while already pinned, since the scroll listener
        // calls it on every scroll event. Moving the menu also turns the top bar's background
        // fully opaque.
        if (this.findViewById<ConstraintLayout>(R.id.cl_menu).parent
            != this.findViewById<LinearLayout>(R.id.ll_top_menu)) {
            this.findViewById<ConstraintLayout>(R.id.cl_menu_parent)
                .removeView(menu)

            this.findViewById<LinearLayout>(R.id.ll_top_menu)
                .background.alpha = 255

            this.findViewById<LinearLayout>(R.id.ll_top_menu)
                .addView(menu)
        }
    }

    private fun removeTopMenu() {
        // This reverses addTopMenu and is likewise skipped when the menu is already inline.
        // Setting alpha to 0 makes the top bar's background transparent again, and the menu is
        // re-added as the last child of cl_menu_parent.
        if (this.findViewById<ConstraintLayout>(R.id.cl_menu).parent
            != this.findViewById<ConstraintLayout>(R.id.cl_menu_parent)) {
            this.findViewById<LinearLayout>(R.id.ll_top_menu)
                .removeView(menu)

            this.findViewById<LinearLayout>(R.id.ll_top_menu)
                .background.alpha = 0

            this.findViewById<ConstraintLayout>(R.id.cl_menu_parent)
                .addView(menu)

        }
    }

    private fun selectText(textView: TextView) {
        // The primary color marks an active filter label, and unSelectText restores the unchecked
        // color.
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    private fun unSelectText(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorCheckText))
    }

    override fun getViewModel(): BaseViewModel {
        // The base activity gets the same Koin-injected instance that drives this screen.
        return findBrokerViewModel
    }
}
