/*
 * Shows licenses recommended for one request, identified by the routed BUNDLE_ID extra, and lets
 * the user edit or delete that request. initView injects the id, wires the edit and delete buttons
 * and installs an empty CommonAdapter. getRecommendLicense then asks RecommendViewModel for a page
 * and pours the result into that adapter, which it finds again through the RecyclerView, so
 * setupLicenseAdapter must have run before any response arrives.
 */
package com.mall.taozhao.home.activity

import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.home.viewmodel.RecommendViewModel
import com.mall.taozhao.repos.bean.BaseLicense
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.jvm.JvmField
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Opened through ARouter at this path; the BUNDLE_ID extra it carries is bound to recommendId.
 */
@Route(path = "/home/recommendActivity")
class RecommendActivity : BaseVMActivity() {

    /**
     * Koin supplies the view model, and getViewModel hands this same instance to the base class.
     */
    private val recommendViewModel by viewModel<RecommendViewModel>()

    /**
     * Filled only by the inject call in initView; until then it keeps the empty default, and that
     * empty id is what any request would send.
     */
    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var recommendId :String = ""

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "为您推荐"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_recommend

    override fun initView() {
        // Must run before recommendId is read by the edit, delete and load calls, or they use the
        // empty default.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_edit_apply).clickWithTrigger {
            // The id is passed on so the edit screen opens the same request; this screen is
            // finished, so going back from the edit screen does not land here.
            startActivity(Intent(this,FindLicenseActivity::class.java).apply {
                putExtra("BUNDLE_ID",recommendId)
            })
            finish()
        }
        findViewById<TextView>(R.id.tv_delete_apply).clickWithTrigger {
            // Each click adds a new observer for the result of that call. Only a success code
            // shows the toast and closes the screen; any other code leaves it as it is.
            recommendViewModel.delTrusts(recommendId).observe(this,Observer<ResponseData<*>> {
                if (it.code.isRequestSuccess()){
                    normalToast("删除成功")
                    finish()
                }
            })
        }
        setupLicenseAdapter()
    }

    private fun setupLicenseAdapter() {
        // Starts empty; getRecommendLicense fills it and reaches it again by casting the
        // RecyclerView's adapter.
        val adapter = CommonAdapter(list = arrayListOf())
        findViewById<RecyclerView>(R.id.rv_license).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_license).adapter = adapter
        // The no-data layout shows while the list is empty, including before the first response.
        adapter.setEmptyView(R.layout.layout_no_data_2)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // The tapped license's numeric id is sent as a string together with the TYPE_LICENSE
            // type.
            ActivityUtils.startProductActivity(this, item.id.toString(), "TYPE_LICENSE")
        }
    }

    override fun initData() {
        // Page 1 with isRefresh true replaces whatever the adapter holds.
        getRecommendLicense(recommendId,"1",true)
    }

    /**
     * On success, isRefresh true replaces the rows through setNewInstance and false appends them.
     * When has_more is false, load-more is marked as ended; otherwise it is marked complete so
     * another page can load.
     */
    private fun getRecommendLicense(id:String, page:String, isRefresh: Boolean){
        recommendViewModel.getTrustRecommend(id,page).observe(this, Observer<ResponseData<*>> {
            if(it.code.isRequestSuccess()){

                val recyclerAdapter = findViewById<RecyclerView>(R.id.rv_license).adapter as CommonAdapter
                recyclerAdapter.setType("1")
                if (isRefresh) recyclerAdapter.setNewInstance((it.data as MyLicense).data as MutableList<BaseLicense>)
                else recyclerAdapter.addData((it.data as MyLicense).data)
                (it.data as MyLicense).has_more.no {
                    recyclerAdapter.loadMoreModule.loadMoreEnd()
                }.otherWise { recyclerAdapter.loadMoreModule.loadMoreComplete() }

            }
            // Runs for failures too, so the pull-to-refresh spinner stops once any response
            // arrives.
            findViewById<SwipeRefreshLayout>(R.id.sf_layout).isRefreshing = false
        })
    }

    override fun getViewModel(): BaseViewModel = recommendViewModel
}
