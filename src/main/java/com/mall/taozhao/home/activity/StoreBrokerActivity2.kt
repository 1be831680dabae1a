/*
 * Lists the brokers passed in through the BUNDLE_BROKER extra and opens a broker's detail screen,
 * identified by user id, when a row is tapped. No data is fetched here, so the list shows only
 * what the caller sent. initTitle fills brokerList through ARouter injection, and initView then
 * reads that field.
 */
package com.mall.taozhao.home.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.adapter.StoreBrokerAdapter2
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.repos.bean.BrokerData2
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_store_broker.*
import kotlin.jvm.JvmField

@Route(path = "/home/storeBrokerActivity")
class StoreBrokerActivity2 : BaseVMActivity() {
    /**
     * JvmField exposes a plain public field that the generated injector class assigns to directly.
     */
    @JvmField
    @Autowired(name = "BUNDLE_BROKER")
    var brokerList: ArrayList<BrokerData2>? = null

    override fun initTitle() {
        // This injection has to run before initView reads brokerList, or the list will be null.
        ARouter.getInstance().inject(this)
        tv_bar_title.text = "所有经纪人"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        val brokerAdapter = StoreBrokerAdapter2(arrayListOf())
        rv_broker.adapter = brokerAdapter
        brokerAdapter.setList(brokerList)
        brokerAdapter.setOnItemClickListener { _, _, position ->
            val data = brokerAdapter.data[position]
            // The user id is converted to a string before the detail screen is opened.
            ActivityUtils.startBrokerDetailActivity(this, data.user_id.toString())
        }
    }

    /**
     * No data is loaded here, so a new plain BaseViewModel is returned each time.
     */
    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int = R.layout.activity_store_broker


}
