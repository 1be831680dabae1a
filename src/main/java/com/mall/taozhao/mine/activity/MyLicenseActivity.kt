/*
 * Shows the detail page of one listing the user owns, whose id and type code arrive as intent
 * extras. The view model's license detail result fills the text fields, two lists and a line
 * chart. The type code ("1" to "4") decides the edit screen, the product type for suggestions, the
 * description format and how many chart lines are drawn. EventBus events registered for the
 * activity's lifetime either close the page after a delete or reload the data after an edit.
 */
package com.mall.taozhao.mine.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.mall.taozhao.R
import com.mall.taozhao.adapter.CommonAdapter
import com.mall.taozhao.adapter.ProductBrokerAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.DeleteLicenseEvent
import com.mall.taozhao.event.ReloadLicenseEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.mine.viewmodel.MyLicenseViewModel
import com.mall.taozhao.repos.bean.Goods
import com.mall.taozhao.repos.bean.LicenseGoodInfo
import com.mall.taozhao.repos.bean.Lsjj
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.LicenseUtil
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.RongIM
import kotlinx.android.synthetic.main.activity_my_license.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyLicenseActivity : BaseVMActivity() {

    /**
     * Both are read once in initView and then drive every type-dependent branch; when an extra is
     * missing they stay empty and the when-blocks take their else branch or do nothing.
     */
    private var licenseId = ""
    private var type = ""
    private val licenseViewModel: MyLicenseViewModel by viewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun getViewModel(): BaseViewModel {
        return licenseViewModel
    }

    /**
     *标题初始化
     */
    override fun initTitle() {
        tv_bar_title.text = ""
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_license
    }

    override fun initView() {
        // These must be set before initData runs, because initData passes them straight to the
        // view model request.
        licenseId = intent.extras?.getString("BUNDLE_LICENSE_ID") ?: ""
        type =  intent.extras?.getString("BUNDLE_LICENSE_TYPE") ?: ""
        tv_edit.clickWithTrigger {
            startEditActivity()
        }
        tv_view_more.clickWithTrigger {
            ARouter.getInstance()
                .build("/mine/recommendLicenseActivity")
                .withString("BUNDLE_ID", licenseId)
                .withString("BUNDLE_TYPE", type)
                .navigation()
        }

        // Only type "1" gets the chart title, matching refreshLineChart, which draws the second
        // price line only for that type.
        if (type != "1") {
            tv_license_chart_title.visibility = View.GONE
        }
        // The adapters are created here and later recovered by casting in refreshList, so this
        // must run before any detail response arrives.
        setupListAdapter()
        setupLineChart()
    }

    private fun startEditActivity() {
        // Picks the edit screen by type code; types "2" and "3" share one screen and pass their
        // code on. Any other value does nothing on tap.
        when (type) {
            "1" -> ActivityUtils.startReleaseLicenseActivity(this, licenseId)
            "2" -> ActivityUtils.startReleaseTransferActivity(this, licenseId, "2")
            "3" -> ActivityUtils.startReleaseTransferActivity(this, licenseId, "3")
            "4" -> ActivityUtils.startReleaseAddressActivity(this, licenseId)
        }
    }

    private fun setupLineChart() {
        line_chart.setScaleEnabled(false)
        line_chart.xAxis.setDrawGridLines(false)
        line_chart.xAxis.setDrawAxisLine(false)
        // Granularity 1 keeps axis labels on whole indices, which the x formatter in
        // refreshLineChart turns into month labels.
        line_chart.xAxis.granularity = 1f
        line_chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        line_chart.xAxis.gridColor = ContextCompat.getColor(this, R.color.chart_grid_color)
        line_chart.xAxis.axisLineColor = ContextCompat.getColor(this, R.color.chart_grid_color)
        // Tapping and dragging are turned off, so points cannot be highlighted and zoom is fixed.
        line_chart.isHighlightPerTapEnabled = false
        line_chart.isHighlightPerDragEnabled = false
        line_chart.legend.isEnabled = false
        line_chart.axisRight.isEnabled = false
        line_chart.description = lineChartDescription()
    }

    private fun lineChartDescription(): Description {
        val description = Description()
        description.text = ""
        return description
    }

    private fun setupListAdapter() {
        val brokerAdapter = ProductBrokerAdapter(arrayListOf())
        rv_broker.layoutManager = LinearLayoutManager(this)
        rv_broker.adapter = brokerAdapter
        rv_broker.isNestedScrollingEnabled = false
        brokerAdapter.addChildClickViewIds(R.id.iv_broker_message)
        brokerAdapter.setOnItemChildClickListener { _, view, position ->
            val broker = brokerAdapter.data[position]
            when(view.id) {
                R.id.iv_broker_message -> {
                    // Chat only opens after checkLogin's block runs, and the broker's user_id
                    // becomes the chat target id.
                    checkLogin {
                        RongIM.getInstance().startPrivateChat(this@MyLicenseActivity, "${broker.user_id}", broker.full_name)
                    }
                }
            }
        }
        brokerAdapter.setOnItemClickListener { _, _, position ->
            val broker = brokerAdapter.data[position]
            ActivityUtils.startBrokerDetailActivity(this, "${broker.user_id}")
        }

        val commonAdapter = CommonAdapter(arrayListOf())
        rv_suggest.layoutManager = LinearLayoutManager(this)
        rv_suggest.adapter = commonAdapter
        rv_suggest.isNestedScrollingEnabled = false
        commonAdapter.setOnItemClickListener { _, _, position ->
            commonAdapter.setType(type)
            val license = commonAdapter.data[position]
            ActivityUtils.startProductActivity(this, "${license.id}", getProductType())
        }
    }

    /**
     * Maps the type code to the product screen's type, e.g. "3" gives "TYPE_TRADEMARK"; "1" and
     * any unknown code give "TYPE_LICENSE".
     */
    private fun getProductType(): String {
        return when (type) {
            "2" -> "TYPE_PATENT"
            "3" -> "TYPE_TRADEMARK"
            "4" -> "TYPE_LEASE"
            else -> "TYPE_LICENSE"
        }
    }

    /**
     * Called on startup and again on each ReloadLicenseEvent; a response whose code is not a
     * success leaves the screen unchanged.
     */
    override fun initData() {
        licenseViewModel.getLicenseDetail(licenseId, type).observe(this) { response ->
            if (response.code.isRequestSuccess()) {
                tv_company_name.text = response.data.goods.title
                tv_desc.text = getDesc(response.data.goods)
                tv_price.text = response.data.goods.price
                tv_percentage.text = response.data.goods.hbmsg
                tv_range.text = response.data.goods.ckmsg
                tv_deal_price.text = response.data.dqdt.pprice
                tv_av_price.text = response.data.dqdt.sprice
                tv_cycle.text = response.data.dqdt.days
                refreshList(response)
                refreshLineChart(response.data.lsjj)
                // A sold listing ("saled") can no longer be edited, so the edit button is hidden;
                // any other status shows it again.
                tv_edit.visibility = if(response.data.goods.status == "saled") View.GONE else View.VISIBLE
                tv_status.text = LicenseUtil.getLicenseStatus(response.data.goods.status)
            }
        }
    }

    /**
     * Builds the summary line by type: "1" joins company nature and capital, and "2" joins znumber
     * and industry id, with " | " between, and nulls become empty text. Type "4" inserts areas and
     * address as they are.
     */
    private fun getDesc(goods: Goods): String {
        return when(type) {
            "1" -> "${goods.company_nature ?: ""} | ${goods.capital ?: ""}"
            "2" -> "${goods.znumber ?: ""} | ${goods.industry_id ?: ""}"
            "3" -> goods.znumber ?: ""
            "4" -> "${goods.areas} | ${goods.address}"
            else -> ""
        }
    }

    private fun getLicenseStatus(goods: Goods): String {
        return when(goods.status) {
            "assigned" -> "待过户"
            "none" -> "待审核"
            "paid" -> "已付款"
            "saled" -> "已售出"
            "published" -> "已发布"
            else -> ""
        }
    }

    /**
     * Each history record becomes one x index, so record i is plotted at x = i with its yue label,
     * bprice on the first line and tprice on the second.
     */
    private fun refreshLineChart(lsjj: ArrayList<Lsjj>) {
        val pointList1 = ArrayList<Entry>()
        val pointList2 = ArrayList<Entry>()
        val dataX = arrayListOf<String>()
        val dataY1 = arrayListOf<Float>()
        val dataY2 = arrayListOf<Float>()
        lsjj.forEach {
            dataX.add(it.yue)
            dataY1.add(it.bprice.toFloat())
            dataY2.add(it.tprice.toFloat())
        }
        // The formatter keeps a reference to this call's dataX, so axis labels always come from
        // the latest response.
        line_chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return dataX.getOrNull(value.toInt()) ?: ""
            }
        }
        // Left-axis values are shown in units of ten thousand yuan, e.g. 250000 becomes "25.0万元"
        // because the division is done on floats.
        line_chart.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return "${value / 10000}万元"
            }
        }
        for (i in 0 until lsjj.size) {
            pointList1.add(Entry(i.toFloat(), dataY1[i]))
            pointList2.add(Entry(i.toFloat(), dataY2[i]))
        }
        // Type "1" compares both price series; other types show only the bprice series.
        if (type == "1") {
            val dataSet1 = getDataSet(pointList1, "1")
            val dataSet2 = getDataSet(pointList2, "2")
            line_chart.data = LineData(dataSet1, dataSet2)
            // invalidate makes the chart redraw with the new data set.
            line_chart.invalidate()
        } else {
            val dataSet1 = getDataSet(pointList1, "1")
            line_chart.data = LineData(dataSet1)
            line_chart.invalidate()
        }
    }

    /**
     * The type parameter here is a series number that only chooses the colour ("1" or otherwise);
     * it is not the listing type.
     */
    private fun getDataSet(pointList: ArrayList<Entry>, type: String): LineDataSet {
        val dataSet1 = LineDataSet(pointList, "")
        dataSet1.setDrawCircles(true)
        dataSet1.setDrawValues(false)
        // Line width and circle radius come from dimension resources, so they are in pixels
        // already scaled for the screen density.
        dataSet1.lineWidth = resources.getDimension(R.dimen.dp_1)
        dataSet1.circleRadius = resources.getDimension(R.dimen.dp_2)
        dataSet1.color = getLineChartColor(type)
        dataSet1.setCircleColor(getLineChartColor(type))
        return dataSet1
    }

    private fun getLineChartColor(type: String): Int {
        return if (type == "1") {
            ContextCompat.getColor(this, R.color.line_color_1)
        } else {
            ContextCompat.getColor(this, R.color.line_color_2)
        }
    }

    /**
     * Brokers fill the upper list and areag fills the suggestions; setType runs before setList so
     * the rows are bound with the current type.
     */
    private fun refreshList(response: ResponseData<LicenseGoodInfo>) {
        val brokerAdapter = rv_broker.adapter as ProductBrokerAdapter
        brokerAdapter.setList(response.data.brokers)

        val commonAdapter = rv_suggest.adapter as CommonAdapter
        commonAdapter.setType(type)
        commonAdapter.setList(response.data.areag)
    }

    /**
     * Runs on the main thread, so finishing the activity after a delete event is done on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeleteLicenseEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ReloadLicenseEvent?) {
        // Re-runs the detail request so an edit made on another screen shows up here.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy pairs with registering in onCreate, so the bus stops
        // delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
