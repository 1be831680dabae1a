/*
 * Hosts five bottom-tab screens in one container and switches between them by showing the selected
 * one and hiding the previous one. onActivityCreated either creates all five and loads them as
 * root fragments, or, after recreation, finds the instances already attached so that none are
 * duplicated. The bottom bar's listener uses tab positions as indexes into mFragments. The
 * fragment registers with EventBus in onCreate and unregisters in onDetach, and it receives
 * tab-switch requests and unread counts for the message tab.
 */
package com.mall.taozhao

import android.os.Bundle
import android.util.Log
import com.chaychan.library.BottomBarLayout
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.category.CategoryFragment2
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.event.UnReadCountChangeEvent
import com.mall.taozhao.home.HomeFragment
import com.mall.taozhao.message.MessageMainFragment
import com.mall.taozhao.mine.fragment.MineFragment
import com.mall.taozhao.nearby.NearByShopFragment
import kotlinx.android.synthetic.main.fragment_main.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseVMFragment() {

    /**
     * Slot indexes into mFragments, and they must match the bottom bar's item order.
     */
    private var first = 0
    private val second = 1
    private val third = 2
    private val fourth = 3
    private val five = 4

    private var oldFragmentIndex = 0
    private var newFragmentIndex = 0

    /**
     * Filled in onActivityCreated and read by the selection listener, so every slot must be set
     * before the first tab change.
     */
    private val mFragments = arrayOfNulls<SupportFragment>(5)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // This timestamp and the one at the end bracket the fragment setup in the log.
        Log.e("AppHolder", System.currentTimeMillis().toString())
        super.onActivityCreated(savedInstanceState)
        // An attached HomeFragment marks a restored state, in which all five tabs are looked up
        // instead of created.
        val firstHomeFragment = findFragment(HomeFragment::class.java)
        if (firstHomeFragment == null) {
            mFragments[first] = HomeFragment.newInstance()
            mFragments[second] = CategoryFragment2.getInstance()
            mFragments[third] = MessageMainFragment.newInstance()
            mFragments[fourth] = NearByShopFragment.newInstance()
            mFragments[five] = MineFragment.newInstance()

            // Index first (0) is the fragment shown at start, and the other four are loaded
            // hidden.
            loadMultipleRootFragment(
                R.id.fl_container, first, mFragments[first], mFragments[second],
                mFragments[third], mFragments[fourth], mFragments[five]
            )

        } else {
            // Restored after recreation: reuse the fragments already attached
            mFragments[first] = firstHomeFragment

            mFragments[second] = findFragment(CategoryFragment2::class.java)
            mFragments[third] = findFragment(MessageMainFragment::class.java)
            mFragments[fourth] = findFragment(NearByShopFragment::class.java)
            mFragments[five] = findFragment(MineFragment::class.java)
        }

        Log.e("AppHolder", System.currentTimeMillis().toString())
    }


    override fun getLayoutId(): Int = R.layout.fragment_main

    override fun getViewModel(): BaseViewModel = BaseViewModel()

    override fun initView() {
        bottomBarLayout.setOnItemSelectedListener { bottomBarItem, previousPosition, currentPosition ->
            newFragmentIndex = currentPosition
            oldFragmentIndex = previousPosition
            // Switching from tab 0 to tab 3 shows mFragments[3] and hides mFragments[0].
            showHideFragment(mFragments[newFragmentIndex], mFragments[oldFragmentIndex])
        }
    }

    override fun initData() {}


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchFragmentEvent?) {
        // A null event selects tab 2, the message tab.
        bottomBarLayout.currentItem = event?.position ?: 2
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UnReadCountChangeEvent) {
        // Skips the badge update when the fragment is not attached.
        if (isAdded) {
            // Position 2 is the MessageMainFragment slot (third), so the unread badge goes on the
            // message tab.
            bottomBarLayout.setUnread(2, event.count)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun newInstance(): MainFragment {

            // The arguments bundle is empty, and it is only attached so that arguments is
            // non-null.
            val args = Bundle()
            val fragment = MainFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
