/*
 * Drives the account tab: it wires every menu, order, service and VIP tile to a navigation call on
 * a UserContext, then fills the header, counters, badges, VIP cards and a pager of the user's
 * licenses from MineViewModel responses. The base class calls initView to attach listeners and
 * initData to start loading. The isLogin LiveData observer is the central switch: it reads
 * LoginUtils to pick the logged-in or logged-out layout, then asks for the license list. EventBus
 * messages, registered for the lifetime of the view, re-trigger parts of this loading after login,
 * logout, profile or verification changes. The pull-to-refresh spinner is stopped by whichever of
 * several responses, errors or a two-second timer comes first.
 */
package com.mall.taozhao.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.R
import com.mall.taozhao.adapter.HomeLicenseAdapter
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.LoginSuccessEvent
import com.mall.taozhao.event.LogoutEvent
import com.mall.taozhao.event.NeedReloadEvent
import com.mall.taozhao.event.PasswordChangeEvent
import com.mall.taozhao.event.ReloadMineDataEvent
import com.mall.taozhao.event.ReloadUserInfoEvent
import com.mall.taozhao.event.VerifiedSuccessEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.time
import com.mall.taozhao.home.activity.ReleaseLicenseActivity
import com.mall.taozhao.mine.activity.JoinActivity
import com.mall.taozhao.mine.activity.LoginForPasswordActivity
import com.mall.taozhao.mine.activity.SettingActivity
import com.mall.taozhao.mine.activity.order.OrderSpecialActivity
import com.mall.taozhao.mine.viewmodel.MineViewModel
import com.mall.taozhao.states.UserContext
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.LoginUtils
import com.mall.taozhao.utils.clickWithTrigger

import io.github.vejei.viewpagerindicator.indicator.CircleIndicator

import kotlin.LazyThreadSafetyMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * Screen host for the account tab; every view lookup goes through requireView(), so all code below
 * assumes it runs while the fragment's view exists.
 */
class MineFragment : BaseVMFragment() {

    /**
     * Created on first access with no locking, which holds because it is only touched from
     * main-thread callbacks; the call inside is Koin's generic getViewModel, not the override
     * below.
     */
    private val viewModel: MineViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<MineViewModel>()
    }

    /**
     * Hands the same lazily built MineViewModel to the base class, so base error handling and this
     * fragment share one instance.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * Holds the login flag (set in initLogin and the login/logout handlers) that the navigation
     * calls below are made through.
     */
    private val userContext = UserContext()

    /**
     * Handler used only to schedule stopRefreshRunnable.
     */
    private val refreshHandler = Handler()

    /**
     * Uses view?. so a callback firing after the view is gone does nothing instead of throwing.
     */
    private val stopRefreshRunnable = Runnable {
        view?.find<SwipeRefreshLayout>(R.id.sf_layout)?.isRefreshing = false
    }

    /**
     * EventBus registration is tied to the view and undone in onDestroyView, so there is exactly
     * one registration per created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }


    /**
     * Only attaches listeners and configures static widgets; no data is requested here.
     */
    override fun initView() {
        ImmersionBar.with(this)
                .statusBarView(requireView().find<View>(R.id.status_view))
                .init()


        requireView().find<ImageView>(R.id.iv_setting).clickWithTrigger {
            startActivity(Intent(context, SettingActivity::class.java))
        }

        // Each tile below just forwards the host activity to a UserContext navigation method; what
        // the target screen does is decided there.
        requireView().find<ConstraintLayout>(R.id.cl_login).clickWithTrigger {
            userContext.login(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_menu_1).clickWithTrigger {
            userContext.goLicenseRecords(activity)
        }

        requireView().find<LinearLayout>(R.id.ll_menu_2).clickWithTrigger {
            userContext.goUserTrusts(activity)
        }

        requireView().find<LinearLayout>(R.id.ll_menu_4).clickWithTrigger {
            userContext.goBrowse(activity)
        }

        requireView().find<LinearLayout>(R.id.ll_focus_1).clickWithTrigger {
            userContext.goLicense(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_focus_2).clickWithTrigger {
            userContext.goCopyright(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_focus_3).clickWithTrigger {
            userContext.goLease(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_focus_4).clickWithTrigger {
            userContext.goArticle(activity)
        }

        requireView().find<LinearLayout>(R.id.ll_service_1).clickWithTrigger {
            userContext.goBroker(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_service_2).clickWithTrigger {
            userContext.goInvite(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_service_3).clickWithTrigger {
            userContext.goAnswers(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_service_4).clickWithTrigger {
            userContext.goAssess(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_service_5).clickWithTrigger {
            userContext.goFeedback(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_service_6).clickWithTrigger {
            userContext.goService(activity)
        }

        requireView().find<LinearLayout>(R.id.ll_service_7).clickWithTrigger {
            userContext.goCoupon(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_service_8).clickWithTrigger {
            userContext.goWallet(activity)
        }

        // This service tile calls goSeller with an empty string, while the seller menu tiles
        // further down pass a code.
        requireView().find<LinearLayout>(R.id.ll_service_9).clickWithTrigger {
            userContext.goSeller(activity, "")
        }
        requireView().find<LinearLayout>(R.id.ll_service_10).clickWithTrigger {
            // The only service tile that opens its screen directly instead of going through
            // userContext.
            context?.startActivity(Intent(context, JoinActivity::class.java))
        }
        requireView().find<LinearLayout>(R.id.ll_service_11).clickWithTrigger {
            userContext.goBrokerManager(activity)
        }
        requireView().find<LinearLayout>(R.id.ll_service_12).clickWithTrigger {
            userContext.goStoreManager(activity)
        }

        requireView().find<ConstraintLayout>(R.id.cl_add_license).clickWithTrigger {
            userContext.goRelease(activity)
        }

        // goOrder receives 0 from the order header and 1 or 2 from the first two order tiles; the
        // other two order tiles use goSpecialOrder with OrderSpecialActivity constants instead.
        requireView().find<TextView>(R.id.tv_order).clickWithTrigger {
            userContext.goOrder(activity, 0)
        }

        requireView().find<LinearLayout>(R.id.ll_order_1).clickWithTrigger {
            userContext.goOrder(activity, 1)
        }

        requireView().find<LinearLayout>(R.id.ll_order_2).clickWithTrigger {
            userContext.goOrder(activity, 2)
        }

        requireView().find<LinearLayout>(R.id.ll_order_3).clickWithTrigger {
            userContext.goSpecialOrder(activity, OrderSpecialActivity.TYPE_IN_GROUP)
        }

        requireView().find<LinearLayout>(R.id.ll_order_4).clickWithTrigger {
            userContext.goSpecialOrder(activity, OrderSpecialActivity.TYPE_IN_TRANSACTION)
        }

        // The codes are not in tile order: menu 1 passes "1", menu 2 passes "3", menu 3 passes
        // "2", menu 4 passes "4".
        requireView().find<TextView>(R.id.tv_seller_menu_1).clickWithTrigger {
            userContext.goSeller(activity, "1")
        }
        requireView().find<TextView>(R.id.tv_seller_menu_2).clickWithTrigger {
            userContext.goSeller(activity, "3")
        }
        requireView().find<TextView>(R.id.tv_seller_menu_3).clickWithTrigger {
            userContext.goSeller(activity, "2")
        }
        requireView().find<TextView>(R.id.tv_seller_menu_4).clickWithTrigger {
            userContext.goSeller(activity, "4")
        }
        // goVip gets 0 for the glory card image and 1 for the supreme card image.
        requireView().find<ImageView>(R.id.iv_glory).clickWithTrigger {
            userContext.goVip(activity,0)
        }
        requireView().find<ImageView>(R.id.iv_supreme).clickWithTrigger {
            userContext.goVip(activity,1)
        }

        // The action depends on the label's current text, which initLogin and the
        // refreshLicenseView methods write.
        requireView().find<TextView>(R.id.tv_view_license).clickWithTrigger {
            checkLogin {
                val tv_view_license = requireView().find<TextView>(R.id.tv_view_license)

                // Label containing the company-view text routes to the seller screen by ARouter
                // path with an empty BUNDLE_ID; any other text opens the license release screen.
                if (tv_view_license.text.contains("查看公司")) {
                    ARouter.getInstance()
                        .build("/mine/mySellerActivity")
                        .withString("BUNDLE_ID", "")
                        .navigation()
                } else {
                    startActivity(Intent(context, ReleaseLicenseActivity::class.java))
                }

            }
        }

        // A pull re-requests VIP data and user info; the spinner is also cleared by loadMyLicense,
        // reloadLoginData, handleError or the timer below, whichever runs first.
        requireView().find<SwipeRefreshLayout>(R.id.sf_layout).setOnRefreshListener {
            loadVipMessage()
            viewModel.reloadUserInfo()
            // stop the refresh indicator after two seconds regardless of pending requests
            refreshHandler.removeCallbacks(stopRefreshRunnable)
            refreshHandler.postDelayed(
                stopRefreshRunnable,
                2000
            )
        }

        // Links the dot indicator to the license pager; its itemCount is set later in
        // loadMyLicense once the list size is known.
        requireView().find<CircleIndicator>(R.id.indicator)
            .setWithViewPager2(requireView().find(R.id.vp_my_license), false)

        requireView().find<CircleIndicator>(R.id.indicator)
            .animationMode = CircleIndicator.AnimationMode.SLIDE
    }

    /**
     * Order matters: initLogin sets the UserContext flag and label before the observer below first
     * renders from isLogin.
     */
    override fun initData() {
        initLogin()
        loadVipMessage()
        // The observer ignores the emitted value and re-checks LoginUtils.isLogin(), so any write
        // to isLogin (see the login and logout handlers) just forces a re-render from the current
        // login state.
        viewModel.isLogin.observe(this, Observer {
            try {
                // Logged in: shows nickname, invite-code hint with the user id, avatar, and then
                // fetches the counters and badges.
                if (LoginUtils.isLogin()) {
                    requireView().find<TextView>(R.id.tv_login).text =
                        viewModel.nickname
                    requireView().find<TextView>(R.id.tv_hint).visibility = View.VISIBLE
                    requireView().find<TextView>(R.id.tv_hint_2).text =
                        "查看并编辑个人资料"
                    requireView().find<TextView>(R.id.tv_hint).text =
                        "我的邀请码${viewModel.userId}"


                    ImageLoader.loadImage(
                        requireContext(),
                        viewModel.avatar,
                        requireView()
                            .find(R.id.iv_head)
                    )
                    reloadLoginData()
                } else {
                    // Logged out: every counter shows "0", focus counts "(0)", badges are set to 0
                    // only if they were ever created, and the avatar falls back to the bundled
                    // default image.
                    requireView().find<TextView>(R.id.tv_login).text =
                        "登录/注册"
                    requireView().find<TextView>(R.id.tv_hint_2).text =
                        "登录后体验更多服务"

                    requireView().find<TextView>(R.id.tv_menu_1).text = "0"
                    requireView().find<TextView>(R.id.tv_menu_2).text = "0"
                    requireView().find<TextView>(R.id.tv_menu_3).text = "0"
                    requireView().find<TextView>(R.id.tv_menu_4).text = "0"

                    requireView().find<TextView>(R.id.tv_focus_count_1).text = "(0)"
                    requireView().find<TextView>(R.id.tv_focus_count_2).text = "(0)"
                    requireView().find<TextView>(R.id.tv_focus_count_3).text = "(0)"
                    requireView().find<TextView>(R.id.tv_focus_count_4).text = "(0)"

                    qBadgeView1?.setBadgeNumber(0)
                    qBadgeView2?.setBadgeNumber(0)
                    qBadgeView3?.setBadgeNumber(0)
                    qBadgeView4?.setBadgeNumber(0)

                    ImageLoader.loadImage(
                        requireContext(),
                        R.mipmap.default_avatar,
                        requireView()
                            .find(R.id.iv_head)
                    )

                    requireView().find<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing =
                        false
                    requireView().find<TextView>(R.id.tv_hint).visibility = View.GONE
                }
                // Called in both branches, but loadMyLicense only requests data when logged in.
                loadMyLicense()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }


    /**
     * Created lazily in reloadLoginData on the first counter response and kept so later responses
     * only update the number.
     */
    private var qBadgeView1: Badge? = null
    private var qBadgeView2: Badge? = null
    private var qBadgeView3: Badge? = null
    private var qBadgeView4: Badge? = null

    /**
     * Each call adds an observer to the LiveData returned by getVipMessage; a response whose code
     * is not a success leaves both VIP cards unchanged.
     */
    fun loadVipMessage() {
        viewModel.getVipMessage().observe(this, Observer { responseData ->

            if (responseData.code.isRequestSuccess()) {
                val result = responseData.data
                // Cleared before adding logos so repeated responses don't stack them; afterwards
                // it holds zero, one or two logos.
                requireView().find<LinearLayout>(R.id.ll_vip_mark).removeAllViews()
                requireView().find<ImageView>(R.id.iv_glory).load(result.glory_vip_pic)
                requireView().find<ImageView>(R.id.iv_glory_cron).load(result.glory)
                // The glory card's state is chosen by supreme_vip, while the supreme card's state
                // below is chosen by isvip; for supreme_vip = 1 and isvip = 0 only the glory logo
                // is added and the supreme card shows its two brief texts.
                if (result.supreme_vip == 1) {
                    requireView().find<TextView>(R.id.tv_glory).text = "立即续费"
                    requireView().find<TextView>(R.id.tv_glory_hit_1).text = "会员到期日"
                    // expiretime is formatted by the time() extension before display.
                    requireView().find<TextView>(R.id.tv_glory_hit_2).text = result.expiretime.time()
                    requireView().find<LinearLayout>(R.id.ll_vip_mark).addView(constructVipLogo(result.glory))
                } else {
                    requireView().find<TextView>(R.id.tv_glory).text = "我要开卡"
                    requireView().find<TextView>(R.id.tv_glory_hit_1).text =
                        result.glory_vip_brief1
                    requireView().find<TextView>(R.id.tv_glory_hit_2).text =
                        result.glory_vip_brief2
                }


                requireView().find<ImageView>(R.id.iv_supreme).load(result.supreme_vip_pic)
                requireView().find<ImageView>(R.id.iv_supreme_cron).load(result.supreme)
                if (result.isvip == 1) {
                    requireView().find<TextView>(R.id.tv_supreme).text = "继续充卡"
                    requireView().find<TextView>(R.id.tv_supreme_hit_1).text =
                        "会员余额"
                    requireView().find<TextView>(R.id.tv_supreme_hit_2).text =
                        "${result.credit}元"
                    requireView().find<LinearLayout>(R.id.ll_vip_mark).addView(constructVipLogo(result.supreme))
                } else {
                    requireView().find<TextView>(R.id.tv_supreme).text = "立即开卡"
                    requireView().find<TextView>(R.id.tv_supreme_hit_1).text =
                        result.supreme_vip_brief1
                    requireView().find<TextView>(R.id.tv_supreme_hit_2).text =
                        result.supreme_vip_brief2
                }

            }
        })
    }

    /**
     * Builds a square logo sized by dp_20 with a dp_5 start margin; getDimension returns pixels as
     * a float and toInt truncates, so 52.5 px becomes 52.
     */
    private fun constructVipLogo(url: String): View {
        val imageView = ImageView(context)
        val layoutParams = LinearLayout.LayoutParams(
            resources.getDimension(R.dimen.dp_20).toInt(), resources.getDimension(
                R.dimen.dp_20
            ).toInt()
        )
        layoutParams.marginStart = resources.getDimension(R.dimen.dp_5).toInt()
        imageView.layoutParams = layoutParams

        imageView.load(url)
        return imageView
    }

    /**
     * Does nothing when logged out; the logged-out layout then relies on
     * refreshLicenseViewWithLogout having been called elsewhere.
     */
    private fun loadMyLicense() {
        try {
            if (LoginUtils.isLogin()) {
                viewModel.getMyLicense().observe(this, Observer { responseData ->
                    if (responseData.data.data.isNotEmpty()) {
                        // The adapter is created once and reused; later responses only replace its
                        // list through setList.
                        if (requireView().find<ViewPager2>(R.id.vp_my_license).adapter == null) {
                            requireView().find<ViewPager2>(R.id.vp_my_license).adapter =
                                HomeLicenseAdapter(R.layout.item_home_license_2, arrayListOf()).apply {
                                    setOnItemClickListener(OnItemClickListener { _, _, i ->
                                        val license = data[i]
                                        ActivityUtils.startMyLicenseActivity(
                                            requireContext(),
                                            license.id.toString(),
                                            "1"
                                        )
                                    })
                                }
                        }
                        (requireView().find<ViewPager2>(R.id.vp_my_license).adapter as HomeLicenseAdapter).setList(
                            responseData.data.data
                        )
                        // INVISIBLE rather than GONE keeps the placeholder's space, so the pager
                        // can take its place without the layout shifting.
                        requireView().find<ConstraintLayout>(R.id.cl_add_license)
                            .visibility = View.INVISIBLE
                        requireView().find<ViewPager2>(R.id.vp_my_license).visibility = View.VISIBLE
                        // Keeps the dot count equal to the list length, e.g. three licenses give
                        // three dots.
                        requireView().find<CircleIndicator>(R.id.indicator)
                            .itemCount = responseData.data.data.size
                        requireView().find<SwipeRefreshLayout>(R.id.sf_layout)
                            .isRefreshing = false
                    } else {
                        // An empty list is shown with the same layout as the logged-out state.
                        refreshLicenseViewWithLogout()
                    }
                })
            }
        } catch (E: Exception) {
            E.printStackTrace()
        }

    }

    /**
     * Fills the four menu counters, the four focus counts and the four badges from one getCenter
     * response; the response code is not checked here.
     */
    private fun reloadLoginData() {

        viewModel.getCenter().observe(this, Observer {
            val result = it.data
            requireView().find<TextView>(R.id.tv_menu_1).text = result.list.license_records.toString()
            requireView().find<TextView>(R.id.tv_menu_2).text = result.list.user_trusts.toString()
            requireView().find<TextView>(R.id.tv_menu_3).text = result.list.order.toString()
            requireView().find<TextView>(R.id.tv_menu_4).text = result.list.browse.toString()

            requireView().find<TextView>(R.id.tv_focus_count_1).text =
                "(${result.focus.license})"
            requireView().find<TextView>(R.id.tv_focus_count_2).text = "(${result.focus.copyright + result.focus.brand})"
            requireView().find<TextView>(R.id.tv_focus_count_3).text = "(${result.focus.lease})"
            requireView().find<TextView>(R.id.tv_focus_count_4).text =
                "(${result.focus.artl})"

            // Each badge is bound once to its anchor view with top-end gravity and an empty drag
            // listener.
            if (qBadgeView1 == null) {
                qBadgeView1 = QBadgeView(requireContext()).bindTarget(
                    requireView().find(R.id.view_position_1)
                ).setBadgeGravity(Gravity.TOP or Gravity.END).setOnDragStateChangedListener { dragState, badge, targetView -> }
            }

            // Badge sources are not sequential: badge 1 uses num1, badge 2 num3, badge 3 num4,
            // badge 4 num5.
            qBadgeView1?.setBadgeNumber(it.data.list.num1)


            if (qBadgeView2 == null) {
                qBadgeView2 = QBadgeView(requireContext()).bindTarget(
                    requireView().find(R.id.view_position_2)
                ).setBadgeGravity(Gravity.TOP or Gravity.END).setOnDragStateChangedListener { dragState, badge, targetView -> }
            }

            qBadgeView2?.setBadgeNumber(it.data.list.num3)


            if (qBadgeView3 == null) {
                qBadgeView3 = QBadgeView(requireContext()).bindTarget(
                    requireView().find(R.id.view_position_3)
                ).setBadgeGravity(Gravity.TOP or Gravity.END).setOnDragStateChangedListener { dragState, badge, targetView -> }
            }

            qBadgeView3?.setBadgeNumber(it.data.list.num4)


            if (qBadgeView4 == null) {
                qBadgeView4 = QBadgeView(requireContext()).bindTarget(
                    requireView().find(R.id.view_position_4)
                ).setBadgeGravity(Gravity.TOP or Gravity.END).setOnDragStateChangedListener { dragState, badge, targetView -> }
            }

            qBadgeView4?.setBadgeNumber(it.data.list.num5)



            requireView().find<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
        })
    }

    /**
     * Stops the spinner on any request error after the base class's own handling.
     */
    override fun handleError() {
        super.handleError()
        requireView().find<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
    }

    /**
     * Public so the empty-list branch and the logout handler share it; shows the add-license
     * placeholder in place of the pager.
     */
    fun refreshLicenseViewWithLogout() {
        requireView().find<TextView>(R.id.tv_view_license).text = "查看公司>"
        requireView().find<ViewPager2>(R.id.vp_my_license).visibility = View.INVISIBLE
        requireView().find<ConstraintLayout>(R.id.cl_add_license).visibility = View.VISIBLE
        requireView().find<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
    }

    /**
     * Shows the pager before any license data arrives, then refreshes user info and VIP data.
     */
    private fun refreshLicenseViewWithLogin() {
        requireView().find<TextView>(R.id.tv_view_license).text = "查看公司>"
        requireView().find<ConstraintLayout>(R.id.cl_add_license).visibility = View.INVISIBLE
        requireView().find<ViewPager2>(R.id.vp_my_license).visibility = View.VISIBLE
        viewModel.reloadUserInfo()
        loadVipMessage()
    }

    /**
     * Both branches write the same label text; the only difference is the login flag passed to
     * UserContext.
     */
    private fun initLogin() {
        if (LoginUtils.isLogin()) {
            userContext.setIsLogin(true)
            requireView().find<TextView>(R.id.tv_view_license).text = "查看公司>"
        } else {
            userContext.setIsLogin(false)
            requireView().find<TextView>(R.id.tv_view_license).text = "查看公司>"
        }
    }

    /**
     * MAIN mode runs handlers on the main thread, which LiveData.setValue and the view updates
     * below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginSuccessEvent?) {
        userContext.setIsLogin(true)

        // Setting isLogin triggers the observer from initData, which re-renders the header and
        // reloads counters and licenses.
        viewModel.isLogin.value = true
        refreshLicenseViewWithLogin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LogoutEvent?) {
        userContext.setIsLogin(false)

        // Triggers the observer's logged-out branch, which zeroes counters and badges.
        viewModel.isLogin.value = false
        viewModel.reloadUserInfo()
        loadVipMessage()

        refreshLicenseViewWithLogout()
    }

    /**
     * Refreshes only the counters and badges, without touching the header or VIP cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadMineDataEvent?) {
        reloadLoginData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NeedReloadEvent?) {
        viewModel.reloadUserInfo()
        loadVipMessage()

    }

    /**
     * Opens the password login screen and finishes the host activity, so the user cannot return to
     * this tab without logging in again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PasswordChangeEvent?) {
        val intent = Intent(
            requireContext(),
            LoginForPasswordActivity::class.java
        )
        context?.startActivity(intent)
        activity?.finish()
    }

    /**
     * Updates only nickname and avatar from the ViewModel; the invite-code hint is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadUserInfoEvent?) {
        requireView().find<TextView>(R.id.tv_login).text =
            viewModel.nickname
        ImageLoader.loadImage(
            requireContext(),
            viewModel.avatar,
            requireView()
                .find(R.id.iv_head)
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifiedSuccessEvent?) {
        viewModel.reloadUserInfo()
    }

    /**
     * Cancels the pending spinner stop and drops the EventBus registration made in onViewCreated,
     * so handlers never run against a destroyed view.
     */
    override fun onDestroyView() {
        refreshHandler.removeCallbacks(stopRefreshRunnable)
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    companion object {
        /**
         * Plain factory with no arguments; all state is loaded after creation.
         */
        fun newInstance() = MineFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }
}

/**
 * File-private shorthand for findViewById with the view type inferred at the call site, e.g.
 * find<TextView>(R.id.tv_login).
 */
private fun <T : View> View.find(id: Int): T = findViewById(id)
