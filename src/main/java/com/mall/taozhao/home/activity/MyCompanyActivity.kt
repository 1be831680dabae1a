/*
 * Lists the user's companies. Depending on the BUNDLE_CONTENT extra, it either only previews them
 * or lets the user pick one and return it to the caller. The rows come from the view model's
 * company list request. A delete goes back through the view model, and when it succeeds the list
 * is reloaded and a CompanyDeleteEvent is posted. An AddCompanyEvent also triggers a reload; it
 * arrives over EventBus, which stays registered from onCreate until onDestroy.
 */
package com.mall.taozhao.home.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CompanyAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.AddCompanyEvent
import com.mall.taozhao.event.CompanyDeleteEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.home.viewmodel.CompanyViewModel
import com.mall.taozhao.repos.bean.CompanyData
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyCompanyActivity: BaseVMActivity() {

    private val companyViewModel: CompanyViewModel by viewModel()

    /**
     * Never changed in this class, so every list request asks for page 1.
     */
    private var page: Int = 1
    /**
     * Defaults to false when there is no intent, no extras or no BUNDLE_CONTENT key. It picks the
     * title and is passed to the adapter.
     */
    private val isPreview: Boolean by lazy {
        intent?.extras?.getBoolean("BUNDLE_CONTENT") ?: false
    }
    /**
     * Must be built by initCompanyList before initData's observer or the AddCompanyEvent handler
     * calls setList, otherwise the lateinit access throws.
     */
    private lateinit var adapter: CompanyAdapter


    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = if(isPreview){
            getString(R.string.my_company)
        }else{
            getString(R.string.select_company)
        }
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        initCompanyList()
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
            ActivityUtils.startActivityNoParams(this, AddCompanyActivity::class.java)
        }

    }

    override fun initData() {
        companyViewModel.getCompanyList(page.toString()).observe(this){
            // A null result is ignored and keeps the current rows. An empty result goes through
            // OtherWise to clear them, so the no-data empty view can show.
            if (null != it){
                if(it.isNotEmpty()){
                    adapter.setList(it)
                    Success(Unit)
                }else{
                    OtherWise
                }.let {
                    when(it){
                        is Success -> it.data
                        OtherWise -> {
                            adapter.setList(arrayListOf())
                        }
                    }
                }
            }
        }


    }




    private fun initCompanyList(){

        adapter = CompanyAdapter(arrayListOf(), isPreview)
        findViewById<RecyclerView>(R.id.rv_company).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_company).adapter = adapter
        adapter.addChildClickViewIds(R.id.item_delete, R.id.item_select_company)
        adapter.setEmptyView(R.layout.layout_no_data)
        // The position indexes the adapter's current data, so the tapped row's company is used for
        // the delete or the select.
        adapter.setOnItemChildClickListener{ _, view, position ->
            val company: CompanyData = adapter.data[position]
            when(view.id){
                R.id.item_delete ->{
                    deleteCompany(company.id.toString())
                }
                R.id.item_select_company ->{
                    selectCompany(company)
                }
            }
        }
    }

    private fun deleteCompany(id: String){
        companyViewModel.deleteCompany(id).observe(this){
            // Only a true result reloads the list and posts CompanyDeleteEvent. The event carries
            // the same id string that was sent to the view model.
            if(it) {
                initData()
                EventBus.getDefault().post(CompanyDeleteEvent(id))
                Success(Unit)
            }else{
                OtherWise
            }
        }
    }

    private fun selectCompany(company: CompanyData){
        // Hands back the name, and the id as a string, under BUNDLE_NAME and BUNDLE_ID with
        // RESULT_OK, then closes.
        val resultIntent = Intent()
        resultIntent.putExtra("BUNDLE_NAME", company.name)
        resultIntent.putExtra("BUNDLE_ID", company.id.toString())
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }


    override fun getViewModel(): BaseViewModel = companyViewModel

    override fun getLayoutId(): Int = R.layout.activity_my_company

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AddCompanyEvent?){
        initData()
    }
}
