/*
 * Hosts a two-page message screen: a ViewPager2 filled by MessagePagerAdapter and linked to a
 * TabLayout titled from tabTextList, plus a menu button and a service button that both run only
 * after a login check. The fragment stays on the default EventBus from onAttach to onDetach. Menu
 * item events become ARouter navigations. Logout events log out of IMManager, reset the first page
 * and install a fresh adapter. Visibility callbacks keep isVisibility current for the tab listener
 * and move logged-out users to the second page.
 */
package com.mall.taozhao.message

import android.content.Context
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.mall.taozhao.R
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.LogoutEvent
import com.mall.taozhao.event.MenuItemClickEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.popup.MenuAttachPopup
import com.mall.taozhao.utils.LoginUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.fragment_main_message.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageMainFragment : BaseVMFragment() {

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_message
    }

    /**
     * Built on first access so it can call requireActivity(). The logout handler reads its first
     * page, so this stays the adapter created here even after vp_message is given a new one.
     */
    private val adapter: MessagePagerAdapter by lazy {
        MessagePagerAdapter(requireActivity())
    }

    /**
     * Built lazily on first show and anchored to iv_menu. The negative offsets move it left by
     * dp_6 and up by dp_2, each truncated to whole pixels.
     */
    private val popup: BasePopupView by lazy {
        XPopup.Builder(requireContext())
            .atView(iv_menu)
            .hasShadowBg(false)
            .offsetX(-resources.getDimension(R.dimen.dp_6).toInt())
            .offsetY(-resources.getDimension(R.dimen.dp_2).toInt())
            .asCustom(MenuAttachPopup(requireContext()))

    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarView(status_view)
            .init()


        vp_message.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        vp_message.adapter = adapter
        // With two pages, a limit of 2 keeps both pages alive. Swiping is turned off, so pages
        // change only through the tabs or from code.
        vp_message.offscreenPageLimit = 2
        vp_message.isUserInputEnabled = false
        val layoutMediator = TabLayoutMediator(tab, vp_message, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = tabTextList[position]
        })
        vp_message.setPageTransformer(MarginPageTransformer(resources.getDimension(R.dimen.dp_20).toInt()))

        tab.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Shows the toast only when the first tab title is selected while logged out and
                // while the fragment is visible, so selections made while it is hidden stay
                // silent.
                if (tab?.text == "消息" && !LoginUtils.isLogin() && isVisibility)
                    normalToast("请登录使用")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })


        layoutMediator.attach()
    }

    override fun initData() {
        iv_menu.clickWithTrigger {
            checkLogin(requireContext()) {
                popup.show()
            }
        }
        iv_service.clickWithTrigger {
            checkLogin(requireContext()) {
                IMManager.getInstance().startWaiterChat(requireContext())
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        isVisibility = true
        // Logged-out users are moved to index 1, the second tab, each time the fragment becomes
        // visible.
        if (!LoginUtils.isLogin())
            vp_message.currentItem = 1
    }

    private var isVisibility = false

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        isVisibility = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MenuItemClickEvent) {
        // Values 0 and 1 both open the search screen and pass the state along. Any other value is
        // ignored.
        when (event.state) {
            0, 1 -> navigateSearchFriends(event)
            2 -> navigateBulkAssistant()
            3 -> navigateSearchClient()
        }
    }

    private fun navigateSearchClient() {
        ARouter.getInstance().build("/chat/searchFriendActivity").navigation()
    }

    private fun navigateSearchFriends(event: MenuItemClickEvent) {
        ARouter.getInstance().build("/chat/searchClientActivity")
            .withInt("BUNDLE_STATE", event.state)
            .withInt("BUNDLE_TYPE", 0)
            .navigation()
    }

    private fun navigateBulkAssistant() {
        ARouter.getInstance().build("/chat/bulkAssistantActivity").navigation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LogoutEvent?) {
        // Resets the first page through the original adapter, then replaces the adapter with one
        // that holds new page instances.
        IMManager.getInstance().logout()
        adapter.getMessageFragment().onRestoreUI()

        vp_message.adapter = MessagePagerAdapter(requireActivity())
    }

    companion object {
        fun newInstance(): MessageMainFragment {
            return MessageMainFragment()
        }
    }

    private val tabTextList = arrayListOf("消息", "推送")
}
