/*
 * Shows a browsing-history screen whose tab strip and ViewPager2 page through four
 * LicenseRecordFragment instances, each made from one category key. initTitle wires the back
 * button to finish and gates the service icon behind checkLogin. initView sets the adapter before
 * the tabs are bound to it. The view model is a plain BaseViewModel and initData is empty.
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
import com.mall.taozhao.mine.fragment.LicenseRecordFragment
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.smarttablelayout.SmartTabLayout
import org.greenrobot.eventbus.EventBus

class LicenseRecordActivity : BaseVMActivity() {
    /**
     * Each title lines up by index with keyList in the adapter, so adding a tab means adding a key
     * at the same position.
     */
    private val tabTextList = arrayListOf("公司转让", "专利", "商标", "企业租赁")

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_license_record
    }

    override fun initData() {
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "浏览记录"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
        findViewById<ImageView>(R.id.iv_service).clickWithTrigger {
            checkLogin(this) {
                // The service icon, once past checkLogin, asks for a fragment switch through
                // EventBus and then finishes this activity.
                EventBus.getDefault().post(SwitchFragmentEvent())
                finish()
            }
        }
    }

    override fun initView() {
        // With four pages, a limit of 2 means that on tab 0 pages 1 and 2 stay built, while page 3
        // is built only once it comes within two positions.
        findViewById<ViewPager2>(R.id.vp_license).offscreenPageLimit = 2
        findViewById<ViewPager2>(R.id.vp_license).adapter =
            object : FragmentStateAdapter(this) {
                private val keyList = listOf("license", "copyright", "brand", "lease")

                override fun getItemCount(): Int {
                    return keyList.size
                }

                // Builds a new fragment for the position's key in keyList.
                override fun createFragment(position: Int): Fragment {
                    return LicenseRecordFragment.newInstance(keyList[position])
                }
            }
        // Binding by position gives tab 3 the fourth title and the fragment made with key "lease".
        findViewById<SmartTabLayout>(R.id.tab).setViewPager(
            findViewById<ViewPager2>(R.id.vp_license), tabTextList
        )
    }
}
