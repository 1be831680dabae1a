/*
 * Shows a list of recommendations related to one license. ARouter injects the id and type extras,
 * initView attaches an empty CommonAdapter to the RecyclerView, and initData asks
 * MyLicenseViewModel for the license detail, whose areag list fills that adapter. Tapping a row
 * opens the product screen with the row's id and a product type derived from the type extra.
 */
package com.mall.taozhao.mine.activity

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.MyLicenseViewModel
import com.mall.taozhao.repos.bean.LicenseGoodInfo
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/mine/recommendLicenseActivity")
class RecommendLicenseActivity : BaseVMActivity() {
    private val myLicenseViewModel: MyLicenseViewModel by viewModel()

    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var licenseId: String = ""

    @Autowired(name = "BUNDLE_TYPE")
    @JvmField
    var type: String = ""

    override fun initTitle() {
        // Fills licenseId and type from the route extras. Both stay empty until this runs, so it
        // must happen before initData and the click listener read them.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_bar_title).text = "更多推荐"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        val adapter = CommonAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.rv_suggest).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_suggest).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_suggest).isNestedScrollingEnabled = false
        // Reads the tapped row from the adapter's current data, so the position matches the last
        // list passed to setList.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.type = type
            val license = adapter.data[position]
            ActivityUtils.startProductActivity(
                this, license.id.toString(),
                getProductType()
            )
        }
    }

    override fun initData() {
        // The LiveData is observed with this activity as owner, so updates stop after it is
        // destroyed. Failed response codes leave the list unchanged.
        myLicenseViewModel.getLicenseDetail(licenseId, type).observe(this, Observer { data ->
            data.code.isRequestSuccess().yes {
                refreshList(data)
            }
        })
    }

    private fun refreshList(data: ResponseData<LicenseGoodInfo>) {
        // Gets back the adapter created in initView from the RecyclerView, so initView must have
        // run before the data arrives.
        val adapter = findViewById<RecyclerView>(R.id.rv_suggest).adapter as CommonAdapter
        adapter.type = type
        adapter.setList(data.data.areag)
    }

    /**
     * Maps the type extra to a product type. For example, "3" gives TYPE_TRADEMARK, and any value
     * other than "2", "3" or "4" gives TYPE_LICENSE.
     */
    private fun getProductType(): String {
        return when (type) {
            "2" -> "TYPE_PATENT"
            "3" -> "TYPE_TRADEMARK"
            "4" -> "TYPE_LEASE"
            else -> "TYPE_LICENSE"
        }
    }

    override fun getViewModel(): BaseViewModel {
        return myLicenseViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_license
    }
}
