/*
 * Shows a screen whose tab strip and ViewPager2 page through three LicenseManagerFragment
 * instances, each made from one status code. initTitle sets the title, makes the back button
 * finish the screen, and gates the service icon behind checkLogin; initView attaches the adapter
 * and then binds the tabs to it. The view model is a plain BaseViewModel and initData does
 * nothing.
 */
package com.mall.taozhao.mine.activity

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.mine.fragment.LicenseManagerFragment
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.smarttablelayout.SmartTabLayout
import org.greenrobot.eventbus.EventBus

class LicenseManagerActivity : BaseVMActivity() {
    /**
     * Tab titles match the adapter's statusList by index, so both lists must keep the same length
     * and order.
     */
    private val tabTextList = arrayListOf("待看", "已看", "已取消")

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_license_manager
    }

    override fun initData() {
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "我的交易"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
        findViewById<ImageView>(R.id.iv_service).clickWithTrigger {
            // The block passed to checkLogin posts SwitchFragmentEvent on the default EventBus
            // before closing this screen.
            checkLogin(this) {
                EventBus.getDefault().post(SwitchFragmentEvent())
                finish()
            }
        }
    }

    override fun initView() {
        // With only three pages, a limit of 3 keeps every page built instead of recreating it on a
        // swipe.
        findViewById<ViewPager2>(R.id.vp_license).offscreenPageLimit = 3
        findViewById<ViewPager2>(R.id.vp_license).adapter =
            object : FragmentStateAdapter(this) {
                private val statusList = listOf("0", "1", "-1")

                override fun getItemCount(): Int {
                    return statusList.size
                }

                // Returns a new fragment for the position's status code each call.
                override fun createFragment(position: Int): Fragment {
                    return LicenseManagerFragment.newInstance(statusList[position])
                }
            }
        // Titles pair with pages by position: tab 0 shows the page built with status "0", and tab
        // 2 the one built with "-1".
        findViewById<SmartTabLayout>(R.id.tab).setViewPager(
            findViewById<ViewPager2>(R.id.vp_license), tabTextList
        )
    }
}
