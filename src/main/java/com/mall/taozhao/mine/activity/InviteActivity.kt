/*
 * Shows the signed-in user's invite page: the avatar, nickname and invite code come from the
 * preference-backed fields, and the invite list is paged in from InviteViewModel. initView builds
 * the header and then calls setupInvite, which installs the adapter. loadInvite relies on that
 * adapter already being on the RecyclerView. initData fetches page 1 directly. After that, each
 * load-more event bumps page, and the observable delegate on page turns that change into the next
 * loadInvite call.
 */
package com.mall.taozhao.mine.activity

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.library.YLCircleImageView
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.InviteAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.InviteDiffCallback
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.InviteViewModel
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.getViewModel

@SuppressLint("SetTextI18n")
class InviteActivity : BaseVMActivity() {
    /**
     * Created on first use and also returned from getViewModel, so the base class and this
     * activity share one instance.
     */
    private val inviteViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel(InviteViewModel::class) }
    /**
     * These three values are read through Preference under the given keys and fall back to an
     * empty string.
     */
    var userId: String by Preference("PRE_USER_ID", "")
    var avatar: String by Preference("PRE_AVATAR", "")
    var nickname: String by Preference("PRE_NICKNAME", "")

    // Page 1 reloads the list, any later page appends to it
    var page by Delegates.observable(1) { _, _, newValue ->
        if (newValue == 1) {
            loadInvite(newValue, true)
        } else {
            loadInvite(newValue, false)
        }
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "我的邀请"

        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }

    }

    override fun initView() {
        ImageLoader.loadImage(this, avatar, findViewById<YLCircleImageView>(R.id.iv_avatar))

        findViewById<TextView>(R.id.tv_invite).clickWithTrigger {
            ARouter.getInstance().build("/home/explanationActivity").withString("BUNDLE_TYPE", "2").navigation()
        }
        findViewById<ImageView>(R.id.iv_invite).clickWithTrigger {
            ARouter.getInstance().build("/mine/posterActivity").navigation()
        }

        findViewById<TextView>(R.id.tv_name).text = nickname
        // The userId doubles as the invite code shown to the user.
        findViewById<TextView>(R.id.tv_invite_code).text = "我的邀请码$userId"

        setupInvite()
    }

    override fun initData() {
        loadInvite(page, true)
    }

    /**
     * Each call observes a fresh LiveData from getInviteInfo. Nothing changes on screen unless the
     * response code passes isRequestSuccess.
     */
    fun loadInvite(page: Int, isRefresh: Boolean) {
        inviteViewModel.getInviteInfo(page.toString()).observe(this, Observer {
            it.code.isRequestSuccess().yes {
                this.findViewById<TextView>(R.id.tv_count).text = it.data.counts.toString()
                // A null cmoney is shown as "0".
                this.findViewById<TextView>(R.id.tv_money).text = it.data.cmoney ?: "0"
                // The cast throws if setupInvite has not installed an InviteAdapter yet.
                val adapter = this.findViewById<RecyclerView>(R.id.rv_invite).adapter as InviteAdapter
                // On append, newList is a copy of the adapter's data list, so addAll grows the copy
                // before setDiffNewData diffs it with InviteDiffCallback.
                var newList = adapter.data.toMutableList()
                isRefresh.yes {
                    newList = it.data.data.toMutableList()
                }.otherWise {
                    newList.addAll(it.data.data)
                }
                adapter.setDiffNewData(newList)

                // With no more pages, loadMoreEnd stops further load-more events. Otherwise
                // loadMoreComplete re-arms the listener for the next page.
                it.data.has_more.no { adapter.loadMoreModule.loadMoreEnd() }.otherWise { adapter.loadMoreModule.loadMoreComplete() }
            }
        })
    }

    private fun setupInvite() {
        // The list starts empty, so the layout_no_data empty view shows until the first page
        // arrives.
        val adapter = InviteAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.rv_invite).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_invite).adapter = adapter
        adapter.setDiffCallback(InviteDiffCallback())
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.loadMoreModule.loadMoreView = SimpleLoadMoreView()
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The increment goes through the page delegate, which triggers the append load.
            page += 1
        }
    }

    override fun getViewModel(): BaseViewModel = inviteViewModel

    override fun getLayoutId(): Int = R.layout.activity_invite
}
