/*
 * Shows the full business menu. It observes the view model's home index and, when the response
 * code counts as a success, fills the MenuLayout with the data's more entries. It listens on the
 * default EventBus from onCreate until onDestroy, so a SwitchFragmentEvent closes the screen.
 */
package com.mall.taozhao.home.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.coroutineScope
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.home.viewmodel.MoreViewModel
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.MenuLayout
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

@ExperimentalCoroutinesApi
class MoreActivity: BaseVMActivity() {
    private val moreViewModel: MoreViewModel by viewModel()

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "全部业务"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initData() {
        // The menu is added inside a coroutine launched in the lifecycle scope, so the work is
        // tied to this activity's lifetime. A code that fails the success check adds nothing.
        moreViewModel.getHomeIndex().observe(this){
            if(it.code.isRequestSuccess()){
                Success(lifecycle.coroutineScope.launch {
                    findViewById<MenuLayout>(R.id.menu_layout).addMenu(it.data.more)
                })
            }else{
                OtherWise
            }
        }
    }

    override fun initView() {
    }

    override fun getViewModel(): BaseViewModel = moreViewModel

    override fun getLayoutId(): Int = R.layout.activity_more

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Any SwitchFragmentEvent finishes this screen, including a null one, and MAIN mode delivers
     * it on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchFragmentEvent?){
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

}
