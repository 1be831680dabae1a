/*
 * Shows the group's members so the current owner can pick a new one, then asks the server to
 * transfer ownership. initData loads the group, removes the signed-in user and fills the adapter.
 * Tapping a member opens a confirm dialog, and confirming calls groupTransfer. On success the
 * screen posts RefreshGroupSettingEvent and closes. groupId must be injected before initData reads
 * it.
 */
package com.mall.taozhao.message.activity

import android.os.Build
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.mall.taozhao.R
import com.mall.taozhao.adapter.SearchClientAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.RefreshGroupSettingEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.message.viewmodel.GroupSettingViewModel
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/chat/groupTransferActivity")
class TransferGroupActivity : BaseVMActivity() {

    private val groupSettingViewModel by viewModel<GroupSettingViewModel>()

    /**
     * The stored user id comes from the "PRE_USER_ID" preference, with an empty default, and is
     * only used to leave the current user out of the list.
     */
    private var userId by Preference("PRE_USER_ID", "")

    /**
     * ARouter fills this from the "BUNDLE_ID" extra when inject runs, and it stays empty until
     * then.
     */
    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var groupId: String = ""

    val adapter: SearchClientAdapter by lazy {
        SearchClientAdapter(ArrayList())
    }

    override fun initTitle() {
        // This inject call sets groupId, so it has to run before initData, or getGroupInfo gets an
        // empty id.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_bar_title).text = "选择新群主"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_member).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->

            val item = adapter.data[position]

            XPopup.Builder(this@TransferGroupActivity).asConfirm("转让群主", "是否转让群主身份",
                object : OnConfirmListener {
                    override fun onConfirm() {
                        groupSettingViewModel.groupTransfer(groupId, item.id.toString())
                            .observe(this@TransferGroupActivity){
                                // A failed response does nothing, so the screen stays open and the
                                // user can pick again.
                                if(it.code.isRequestSuccess()){
                                    normalToast("您已不是群主")
                                    EventBus.getDefault().post(RefreshGroupSettingEvent())
                                    finish()
                                }
                            }
                    }
                }
            ).show()
        }
    }

    /**
     * Collection.removeIf needs API 24 (N), hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initData() {
        groupSettingViewModel.getGroupInfo(
            groupId
        ).observe(this@TransferGroupActivity) { response ->
            if (response.code.isRequestSuccess()) {
                // The current user cannot be chosen as the new owner
                response.data.member.removeIf {
                    // Member ids are Int, so the stored string id is converted before comparing.
                    it.id == userId.toInt()
                }
                adapter.setList(response.data.member)
            }
        }
    }

    override fun getViewModel(): BaseViewModel {
        return groupSettingViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transfer_group
    }

}
