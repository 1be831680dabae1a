/*
 * Shows order and consumption statistics for one store over a date range, picked from two date
 * labels. initData reads the store id from the intent and sets a default range of the last seven
 * days, which triggers the first load. Each date pick checks the new range, stores it in startTime
 * and endTime as milliseconds, and reloads. loadStatistics picks the broker or store request from
 * the BUNDLE_IS_BROKER extra and writes the result into the text views through refreshUi. In
 * broker mode the member and non-member order amount rows are hidden.
 */
package com.mall.taozhao.mine.activity.manager

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.time
import com.mall.taozhao.ext.transfer4
import com.mall.taozhao.mine.viewmodel.ManagerViewModel
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.StatisticsInfo
import com.mall.taozhao.utils.clickWithTrigger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("SetTextI18n")
@RequiresApi(Build.VERSION_CODES.N)
class StatisticsActivity : BaseVMActivity() {

    /**
     * 是否是经纪人
     */
    private val isBroker get() = intent.extras?.getBoolean("BUNDLE_IS_BROKER") ?: false

    /**
     * Supplied by Koin and returned from getViewModel so the base activity can work with it.
     */
    val viewModel: ManagerViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * Falls back to an empty string when the BUNDLE_STORE_ID extra is missing, and is sent as is
     * with every request.
     */
    private var storeId = ""
    /**
     * Range bounds in epoch milliseconds; 0 means not yet set, and the picker and reload checks
     * rely on that.
     */
    private var startTime = 0L
    private var endTime = 0L

    /**
     * One dialog is shared by both labels, so showDatePicker replaces its listener on each open.
     */
    private val datePicker by lazy { DatePickerDialog(this) }

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "消费统计"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_start_time).clickWithTrigger {
            showDatePicker(it, true)
        }
        findViewById<TextView>(R.id.tv_end_time).clickWithTrigger {
            showDatePicker(it, false)
        }
        // Only the two amount rows are hidden; their count rows stay visible.
        if (isBroker) {
            findViewById<LinearLayout>(R.id.ll_member_order_amount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_non_member_order_amount).visibility = View.GONE
        }
    }

    /**
     * 初始化默认时间
     */
    private fun initializeTheDefaultTime() {
        val date = java.util.Date()
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000, which still fits in Int before it is subtracted
        // from the Long time, so the start is exactly seven days earlier.
        val date7 = Date(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000)
        findViewById<TextView>(R.id.tv_start_time).text = date7.simpleFormat()
        findViewById<TextView>(R.id.tv_end_time).text = date.simpleFormat()
        // The start keeps the current clock time rather than midnight, unlike a start picked
        // later.
        startTime = date7.time
        endTime = date.time
        loadStatistics()
    }

    override fun initData() {
        storeId = intent.extras?.getString("BUNDLE_STORE_ID") ?: ""
        // This runs loadStatistics, which reads storeId, so it runs once storeId is set.
        initializeTheDefaultTime()
    }

    /**
     * 显示日期选择
     */
    private fun showDatePicker(view: TextView, isStart: Boolean) {
        // When both bounds are 0 the dialog keeps its own initial date; otherwise it opens on the
        // stored date for the label tapped.
        if (startTime != 0L || endTime != 0L) {
            if (isStart) {
                datePicker.updateDatePicker(startTime)
            } else {
                datePicker.updateDatePicker(endTime)
            }
        }
        // Always true here because the class requires API N, so the listener is set and the dialog
        // shown on each tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            datePicker.setOnDateSetListener { _, year, month, dayOfMonth ->
                val nowCalender = Calendar.getInstance()
                val clickCalender = Calendar.getInstance()
                // Only the date fields are replaced, so an end date keeps the current hour, minute
                // and second.
                clickCalender.set(year, month, dayOfMonth)
                if (isStart) {
                    clickCalender.set(Calendar.HOUR_OF_DAY, 0)
                    clickCalender.set(Calendar.MINUTE, 0)
                    clickCalender.set(Calendar.SECOND, 0)
                    clickCalender.set(Calendar.MILLISECOND, 0)
                }
                // Rejects picks at least one whole day ahead; an end pick of tomorrow at the same
                // clock time differs by exactly 24 hours, giving 1.
                if (nowCalender.daysBetween(clickCalender) > 0) {
                    "选择的日期不要超过今天".normalToast()
                    return@setOnDateSetListener
                }
                // Only the tapped side changes; the other side keeps its stored value.
                val newStart = if (isStart) clickCalender.timeInMillis else startTime
                val newEnd = if (isStart) endTime else clickCalender.timeInMillis
                // The range is only reloaded once both ends are set; a start after the end shows a
                // toast and returns before the label and the stored time are updated.
                if (newStart > 0L && newEnd > 0L && newStart > newEnd) {
                    "结束日期不要小于开始时间".normalToast()
                    return@setOnDateSetListener
                }
                startTime = newStart
                endTime = newEnd
                if (startTime > 0L && endTime > 0L) {
                    loadStatistics()
                }
                // Calendar months start at 0, hence month + 1; this label is not zero-padded,
                // while the default labels use yyyy-MM-dd.
                view.text = "$year-${month + 1}-$dayOfMonth"
            }
            datePicker.show()
        }
    }

    /**
     * 更新时间选择器
     */
    private fun DatePickerDialog.updateDatePicker(time: Long) {
        // Splits the stored milliseconds into year, month and day in the default time zone for the
        // dialog.
        Date(time).run {
            val calendar = Calendar.getInstance()
            calendar.time = this
            updateDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }
    }

    /**
     * 加载统计信息
     */
    private fun loadStatistics() {
        // Milliseconds are divided down to whole seconds before going to the time() extension.
        // These locals shadow the fields.
        val startTime = (startTime / 1000).time()
        val endTime = (endTime / 1000).time()
        if (isBroker) {
            viewModel.getBrokerConsume(startTime, endTime, storeId)
                .observe(this) {
                    // Responses without a success code are dropped, so the views keep their
                    // earlier values.
                    if (it.code.isRequestSuccess()) {
                        refreshUi(it)
                    }
                }
        } else {
            viewModel.getStoreConsume(startTime, endTime, storeId)
                .observe(this) {
                    if (it.code.isRequestSuccess()) {
                        refreshUi(it)
                    }
                }
        }
    }

    private fun refreshUi(it: ResponseData<StatisticsInfo>) {
        // Counts are shown as received; amounts go through transfer4 first.
        findViewById<TextView>(R.id.tv_member_count).text = it.data.hmember
        findViewById<TextView>(R.id.tv_member_order_amount).text = it.data.horder.transfer4()
        findViewById<TextView>(R.id.tv_non_member_count).text = it.data.fmember
        findViewById<TextView>(R.id.tv_non_member_order_amount).text = it.data.forder.transfer4()
        findViewById<TextView>(R.id.tv_all_order_count).text = it.data.cnums
        findViewById<TextView>(R.id.tv_all_amount).text = it.data.cmoneys.transfer4()
        findViewById<TextView>(R.id.tv_license_count).text = it.data.license.onums
        findViewById<TextView>(R.id.tv_license_amount).text = it.data.license.mnums.transfer4()
        findViewById<TextView>(R.id.tv_patent_count).text = it.data.copyright.onums
        findViewById<TextView>(R.id.tv_patent_amount).text = it.data.copyright.mnums.transfer4()
        findViewById<TextView>(R.id.tv_trademark_count).text = it.data.brand.onums
        findViewById<TextView>(R.id.tv_trademark_amount).text = it.data.brand.mnums.transfer4()
        findViewById<TextView>(R.id.tv_lease_count).text = it.data.lease.onums
        findViewById<TextView>(R.id.tv_lease_amount).text = it.data.lease.mnums.transfer4()
        findViewById<TextView>(R.id.tv_service_count).text = it.data.csgood.onums
        findViewById<TextView>(R.id.tv_service_amount).text = it.data.csgood.mnums.transfer4()
        // Only the recharge values fall back to "0" when null.
        findViewById<TextView>(R.id.tv_recharge_count).text = it.data.recharge.onums ?: "0"
        findViewById<TextView>(R.id.tv_recharge_amount).text = it.data.recharge.mnums?.transfer4() ?: "0"
    }

    /**
     * 格式化时间为 yyyy-MM-dd
     */
    private fun java.util.Date.simpleFormat(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(this)

    override fun getLayoutId(): Int = R.layout.activity_statistics

    /**
     * 比较两个时间相差多少天
     */
    private fun Calendar.daysBetween(other: Calendar): Int {
        var dayCount: Int
        return try {
            val time1 = this.timeInMillis
            val time2 = other.timeInMillis
            // Whole 24-hour periods, with integer division truncating toward zero: 23 hours gives
            // 0, and minus 30 hours gives -1.
            val l = (time2 - time1) / (1000 * 60 * 60 * 24)
            // Converting the Long through a string to Int throws if the value is outside the Int
            // range.
            dayCount = l.toString().toInt()
            dayCount
        } catch (e: Exception) {
            // Any failure is logged and counted as 0 days, which passes the future-date check.
            e.printStackTrace()
            0
        }
    }
}
