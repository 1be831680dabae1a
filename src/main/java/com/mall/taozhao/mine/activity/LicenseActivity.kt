/*
 * Shows four LicenseFragment pages in a ViewPager2 with a SmartTabLayout strip over them. Every
 * page gets the same id and isBroker taken from the intent extras, plus its own type code. Tabs
 * match pages by position, so tabTextList and typeList must stay in the same order and length.
 */
package com.mall.taozhao.mine.activity

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.mine.fragment.LicenseFragment
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.smarttablelayout.SmartTabLayout

class LicenseActivity : BaseVMActivity() {
    private val tabTextList = arrayListOf("公司转让", "商标", "专利", "企业租赁")
    /**
     * Empty when the intent has no extras or no BUNDLE_ID string.
     */
    private val id: String
        get() = intent.extras?.getString("BUNDLE_ID")
            ?: ""

    // True only when the intent carries no extras at all
    private val isBroker: Boolean
        get() = intent.extras?.getBoolean("BUNDLE_IS_BROKER") ?: true

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "更多"

        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }

    }

    override fun initView() {
        // Each page gets a fresh instance with the type code at its position. The type codes run
        // "1", "3", "2", "4", so the second tab gets "3" and the third gets "2".
        findViewById<ViewPager2>(R.id.vp_license).adapter = object : FragmentStateAdapter(this) {
            private val typeList = listOf("1", "3", "2", "4")

            override fun getItemCount(): Int {
                return typeList.size
            }

            override fun createFragment(position: Int): Fragment {
                return LicenseFragment.newInstance(id, typeList[position], isBroker)
            }
        }
        // Binding the tabs to tabTextList pairs each title with the page at the same index.
        findViewById<SmartTabLayout>(R.id.tab).setViewPager(findViewById<ViewPager2>(R.id.vp_license), tabTextList)
    }

    /**
     * Returns a plain BaseViewModel because this screen loads no data of its own.
     */
    override fun getViewModel(): BaseViewModel = BaseViewModel()

    override fun getLayoutId(): Int = R.layout.activity_license
}
