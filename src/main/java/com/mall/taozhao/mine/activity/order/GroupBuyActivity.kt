/*
 * Shows group-buy categories as tabs over a swipeable pager. initView sets the title bar and back
 * button, then starts a coroutine that fetches the categories. On success, the category names and
 * ids are split into two parallel lists and passed to setupGroupBuy. That method attaches a
 * fragment adapter to the pager and links the tab layout to it. A failed request or an error shows
 * a toast and leaves the pager empty.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.fragment.GroupBuyFragment
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.smarttablelayout.SmartTabLayout

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * 拼团列表
 */
class GroupBuyActivity : BaseVMActivity() {

    override fun initView() {

        this@GroupBuyActivity.findViewById<TextView>(R.id.tv_bar_title).text = "拼团"

        this@GroupBuyActivity.findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger{
            finish()
        }

        // Loading starts after the views are set up, because setupGroupBuy looks up the pager and
        // tab views by id.
        loadGroupBuyFragment()
    }

    private fun loadGroupBuyFragment(){
        // This scope runs on the main thread and is cancelled when the lifecycle is destroyed, so
        // the views are never touched after destruction.
        lifecycle.coroutineScope.launch {
            try {

                val response = ReposService.getGroupCategory("")

                // On a non-success code, the server's message is shown and no pager is built.
                if (response.code.isRequestSuccess()) {
                    val tabList = arrayListOf<String>()
                    val idList = arrayListOf<String>()
                    // Tabs and ids are appended in the same order, so tabList[i] always labels
                    // the page for idList[i]; an empty data list gives a pager with no pages.
                    response.data.forEach {
                        tabList.add(it.name)
                        idList.add(it.id)
                    }
                    setupGroupBuy(tabList,idList)
                } else {
                    normalToast(response.msg)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that leaving the screen ends the coroutine quietly
                // instead of showing the failure toast.
                if (e is CancellationException) throw e
                e.printStackTrace()
                normalToast("加载失败，请稍后重试")
            }
        }
    }

    /**
     * 加载列表
     */
    private fun setupGroupBuy(
        tabList:ArrayList<String>,
        idList:ArrayList<String>
    ) {

        // The adapter is tied to the activity, so its page fragments are managed by the activity's
        // fragment manager.
        this@GroupBuyActivity.findViewById<ViewPager2>(R.id.vp_group).adapter = object :
            FragmentStateAdapter(this@GroupBuyActivity) {
            override fun getItemCount(): Int = idList.size
            // Returns a fresh instance for the category id at this position in idList.
            override fun createFragment(position: Int): Fragment = GroupBuyFragment.newInstance(idList[position])
        }

        // Up to four pages on each side of the current one stay created; for example, with six
        // categories on page 0, pages 1 to 4 are built ahead.
        this@GroupBuyActivity.findViewById<ViewPager2>(R.id.vp_group).offscreenPageLimit = 4

        this@GroupBuyActivity.findViewById<SmartTabLayout>(R.id.tab).setViewPager(
            this@GroupBuyActivity.findViewById(R.id.vp_group),
            tabList
        )

    }

    override fun getViewModel(): BaseViewModel = BaseViewModel()

    override fun getLayoutId(): Int  = R.layout.activity_group_buy
}
