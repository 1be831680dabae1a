/*
 * Shows the comments for one target in two swipeable pages, all comments and comments with photos,
 * with tab titles linked to the pages. The route extras are injected before the pager is built,
 * and each page's fragment gets the target id, its comment type and the store flag.
 */
package com.mall.taozhao.mine.activity.order

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.mine.fragment.GoodsCommentFragment
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.smarttablelayout.SmartTabLayout

/**
 * 商品评论
 */
@Route(path = "/order/goodsCommentActivity")
class GoodsCommentActivity : BaseVMActivity() {

    /**
     * Passed unchanged to every comment page; it stays empty unless injected.
     */
    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var targetId: String = ""

    /**
     * Passed to each fragment together with the target id.
     */
    @Autowired(name = "BUNDLE_STORE")
    @JvmField
    var isStore: Boolean = false

    private val tabTextList = arrayListOf("全部", "晒图")

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "评价"

        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Must run before setupComment, because createFragment reads targetId and isStore.
        ARouter.getInstance().inject(this)
        setupComment()
    }

    private fun setupComment() {
        // Comment type: "" lists every comment and "1" lists only comments with photos,
        // matching the tab titles in order.
        val typeList = listOf("", "1")
        // Lets both pages stay alive, so switching tabs does not rebuild either list.
        findViewById<ViewPager2>(R.id.vp_comment).offscreenPageLimit = 2
        findViewById<ViewPager2>(R.id.vp_comment).adapter = object : FragmentStateAdapter(this) {


            override fun getItemCount(): Int {
                return typeList.size
            }

            override fun createFragment(position: Int): Fragment {
                // Returns a new instance for the position, so the type order must match
                // tabTextList.
                return GoodsCommentFragment.newInstance(targetId, typeList[position], isStore)
            }
        }

        // Tab titles are tied to pages by index; the tab count should equal typeList.size.
        findViewById<SmartTabLayout>(R.id.tab).setViewPager(
            findViewById<ViewPager2>(R.id.vp_comment),
            tabTextList
        )
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_comment
    }

}
