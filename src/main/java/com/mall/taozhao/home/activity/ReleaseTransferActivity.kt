/*
 * Hosts the forms for publishing a trademark or patent transfer in a ViewPager2 with two clickable
 * tabs. initView builds the fragment list from the BUNDLE_ID and BUNDLE_TYPE extras and hands it
 * to a FragmentStateAdapter. The id and type getters reread those extras from the intent on each
 * access. Each tab click restyles both tabs and jumps to its page without animation. A result
 * returned to this activity is forwarded to the trademark form's setSelect.
 */
package com.mall.taozhao.home.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.home.PatentFragment
import com.mall.taozhao.home.TrademarkFragment
import com.mall.taozhao.utils.clickWithTrigger

class ReleaseTransferActivity : BaseVMActivity() {

    /**
     * Holds the pages in pager order: one form when an id is given, otherwise trademark at index 0
     * and patent at index 1. It is filled once in initView and read by the adapter.
     */
    var list = arrayListOf<Fragment>()

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "发布知产转让"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    /**
     * A new BaseViewModel is built on every call, so nothing is shared between calls.
     */
    override fun getViewModel(): BaseViewModel = BaseViewModel()

    override fun getLayoutId(): Int = R.layout.activity_release_transfer


    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_trademark).clickWithTrigger {
            selectTrademark()
            // The index matches the two-page list; false skips the swipe animation.
            findViewById<ViewPager2>(R.id.vp_transfer).setCurrentItem(0, false)
        }
        findViewById<LinearLayout>(R.id.ll_patent).clickWithTrigger {
            selectPatent()
            findViewById<ViewPager2>(R.id.vp_transfer).setCurrentItem(1, false)
        }

        // With an id only one fragment exists, so the tab of the other form is hidden; type "3" picks the
        // trademark form and any other value picks the patent form.
        id.isNotEmpty().yes {
            if (type == "3") list.add(TrademarkFragment.newInstance(id))
            else list.add(PatentFragment.newInstance(id))
            findViewById<LinearLayout>(if (type == "3") R.id.ll_patent else R.id.ll_trademark).visibility = View.GONE
        } otherWise {
            list.add(TrademarkFragment.newInstance(""))
            list.add(PatentFragment.newInstance(""))
        }

        // The anonymous adapter reads list on every call, so the list must be complete before the
        // adapter is set, as it is here.
        findViewById<ViewPager2>(R.id.vp_transfer).adapter =
            object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int = list.size

                // The pre-built instances are handed out; after recreation the pager restores its own
                // fragments instead of asking for these.
                override fun createFragment(position: Int): Fragment = list[position]

            }
    }

    /**
     * Only restyles the tabs; the page switch happens in the click handler that calls it.
     */
    private fun selectTrademark() {
        findViewById<TextView>(R.id.tv_trademark).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.transfer_text_select
            )
        )
        findViewById<TextView>(R.id.tv_patent).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.transfer_text_unselect
            )
        )
        findViewById<ImageView>(R.id.iv_trademark).setImageResource(R.mipmap.ic_trademark_select)
        findViewById<ImageView>(R.id.iv_patent).setImageResource(R.mipmap.ic_patent_unselect)
    }


    /**
     * Mirror of selectTrademark: patent text and icon get the selected style and trademark the
     * unselected one.
     */
    private fun selectPatent() {
        findViewById<TextView>(R.id.tv_trademark).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.transfer_text_unselect
            )
        )
        findViewById<TextView>(R.id.tv_patent).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.transfer_text_select
            )
        )
        findViewById<ImageView>(R.id.iv_patent).setImageResource(R.mipmap.ic_patent_select)
        findViewById<ImageView>(R.id.iv_trademark).setImageResource(R.mipmap.ic_trademark_unselect)
    }


    /**
     * Read from the intent on every access; a missing extra gives an empty string.
     */
    val type: String
        get() = intent.extras?.getString("BUNDLE_TYPE") ?: ""

    /**
     * An empty value makes initView build both forms with an empty id.
     */
    val id: String
        get() = intent.extras?.getString("BUNDLE_ID") ?: ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with extras is handled; other results are ignored.
        if (resultCode == RESULT_OK) {
            data?.extras?.let {
                val selectIds = it.getIntegerArrayList("BUNDLE_SELECT_IDS") as ArrayList<Int>
                // The selected ids and their display string come back under these keys; a missing
                // string becomes empty.
                val selectString = it.getString("BUNDLE_SELECT_STRING","")
                ((supportFragmentManager.fragments.firstOrNull { f -> f is TrademarkFragment }
                    ?: list.first()) as TrademarkFragment).setSelect(selectIds,selectString)
            }
        }
    }
}
