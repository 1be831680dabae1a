/*
 * Shows a valuation result screen: it reads a Valuation passed in the launching Intent, fills the
 * header views from it, and lists brokers in a RecyclerView fed by a view model's LiveData.
 * initView injects the route argument before refreshViewForData reads it, so that order matters.
 * setupBrokerView installs the adapter that initData's observer later casts and diffs new rows
 * into. Tapping a broker row opens BrokerDetailActivity with that broker's id as a string.
 */
package com.mall.taozhao.home.activity

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.library.YLCircleImageView
import com.mall.taozhao.R
import com.mall.taozhao.adapter.NearbyBrokerAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.diff.BrokerDiffCallback
import com.mall.taozhao.home.viewmodel.ValuationResultViewModel
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Valuation
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmField
import org.koin.androidx.viewmodel.ext.android.getViewModel
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

@Route(path = "/license/valuationResultActivity")
class ValuationResultActivity : BaseVMActivity() {
    /**
     * Filled by ARouter injection from the Intent extra of the same key. If the extra is absent it
     * stays null, and then tv_price shows "null" and the capital text embeds "null".
     */
    @Autowired(name = "BUNDLE_VALUATION")
    @JvmField
    var valuation: Valuation? = null
    /**
     * Resolved through Koin on first access, once per activity. initData and getViewModel share
     * this instance.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ValuationResultViewModel>()
    }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "估值报告"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Must run before refreshViewForData, which reads the injected valuation.
        ARouter.getInstance().inject(this)
        setupBrokerView()
        refreshViewForData()
    }

    private fun setupBrokerView() {
        // Starts empty. Its rows arrive only through initData's diff updates.
        val adapter = NearbyBrokerAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.rv_broker).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_broker).adapter = adapter
        // Shown while the adapter's list is empty.
        adapter.setEmptyView(R.layout.layout_no_data)
        adapter.setDiffCallback(BrokerDiffCallback())
        adapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position indexes adapter.data, which is the list most recently set through
                // setDiffNewData.
                val item = adapter.data[position]
                val user_id = item.user_id
                val intent = Intent(this@ValuationResultActivity, BrokerDetailActivity::class.java)
                val bundle = Bundle()
                // The id is sent as a String under BUNDLE_BROKER.
                bundle.putString("BUNDLE_BROKER", user_id.toString())
                intent.putExtras(bundle)
                startActivity(intent)
            }

        })
    }

    override fun initData() {
        viewModel.getBrokers().observe(this, Observer {
            // The cast relies on the adapter installed in setupBrokerView. Any other adapter on
            // rv_broker would make it throw.
            findViewById<RecyclerView>(R.id.rv_broker).adapter.apply {
                this as NearbyBrokerAdapter
                // The response's inner list is diffed against the shown rows.
                setDiffNewData(it.data.data)
            }
        })
    }

    private fun refreshViewForData() {
        // Falls back to an empty string when there is no valuation or no picture.
        val imageUrl = valuation?.pictures ?: ""
        ImageLoader.loadImage(this, imageUrl, findViewById<YLCircleImageView>(R.id.iv_license))
        findViewById<TextView>(R.id.tv_name).text = valuation?.company_name
        // The capital is interpolated between fixed text. For example, a capital of 100 puts 100
        // just before the unit suffix.
        findViewById<TextView>(R.id.tv_desc).text = "注册资本${valuation?.capital}万元"
        findViewById<TextView>(R.id.tv_price).text = valuation?.price.toString()
    }

    /**
     * Returns the same lazily created instance that initData observes.
     */
    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_valuation_result
    }
}
