/*
 * Shows the progress of one order. initView reads the routed extras and shows the input area only
 * to store managers. It then prepares the list and starts a one-second timer. initData loads the
 * schedule entries and the order's creation time, and builds the template picker. Sending
 * non-empty input adds an entry and then reloads through initData. The timer reads createTime on a
 * background thread, so elapsed time appears only after a successful load sets it, and onDestroy
 * cancels the timer.
 */
package com.mall.taozhao.mine.activity.order

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.mall.taozhao.R
import com.mall.taozhao.adapter.ScheduleAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.viewmodel.ScheduleViewModel
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.CircleProgressView

import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.JvmField

import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/order/scheduleActivity")
class ScheduleActivity : BaseVMActivity() {

    @JvmField
    @Autowired(name = "BUNDLE_ORDER_ID")
    var orderId = ""

    @JvmField
    @Autowired(name = "BUNDLE_STORE")
    var isStoreManager = false

    @JvmField
    @Autowired(name = "BUNDLE_TYPE")
    var productType :String? = ""

    /**
     * Creation time in epoch seconds, taken from the schedule response. It stays 0 until that
     * response arrives, and the timer task treats 0 as not loaded.
     */
    var createTime = 0L

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    /**
     * All requests go through this Koin-provided ScheduleViewModel, not through the BaseViewModel
     * returned by getViewModel.
     */
    private val viewModel by viewModel<ScheduleViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.activity_schedule
    }

    var templateDialog: BottomListPopupView ? = null

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "查询进度"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // The extras must be injected first, because the next lines read isStoreManager. Without
        // injection it would stay false and the input area would always be hidden.
        ARouter.getInstance().inject(this)

        findViewById<CircleProgressView>(R.id.progress_view).setProgress(60)
        findViewById<ConstraintLayout>(R.id.cl_input).visibility = if (isStoreManager) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_confirm).clickWithTrigger {

            val input = findViewById<EditText>(R.id.et_schedule).text.toString().trim()

            // Blank or whitespace-only input sends nothing.
            if(input.isNotEmpty()) {
                addOrderSchedule(input)
            }
        }

        findViewById<TextView>(R.id.tv_template).clickWithTrigger {
            // templateDialog stays null until getTemplate responds, so taps before then do
            // nothing.
            templateDialog?.show()
        }

        setupScheduleView()
        startTiming()
    }

    private fun addOrderSchedule(content : String) {
        viewModel.addOrderSchedule(orderId, content).observe(this, Observer {
            if(it.code.isRequestSuccess()) {
                // The list is reloaded from the server so that it shows the new entry.
                initData()
                normalToast("添加成功")
                findViewById<EditText>(R.id.et_schedule).setText("")
                findViewById<EditText>(R.id.et_schedule).clearFocus()
                hideSoftKeyboard(this)
            }
        })
    }

    override fun initData() {
        viewModel.getOrderSchedule(orderId).observe(this, Observer {
            if(it.code.isRequestSuccess()) {
                (findViewById<RecyclerView>(R.id.rv_schedule).adapter as ScheduleAdapter).setList(it.data.data)

                // This value starts the elapsed-time display in the timer task.
                createTime = it.data.createtime
            }
        })

        // productType becomes null when the route carries no BUNDLE_TYPE extra, and then no
        // template picker is built.
        if(productType != null) {
            viewModel.getTemplate(productType?:"1", orderId).observe(this, Observer {
                // Each emission replaces the picker with one listing the returned template
                // contents. Choosing an item copies its text into the input box.
                templateDialog = XPopup.Builder(this)
                    .asBottomList(
                        "请选择一项", it.data.map { it.content }.toTypedArray(),
                        OnSelectListener { position, text ->
                            findViewById<EditText>(R.id.et_schedule).setText(text)
                        })
            })
        }
    }

    private fun setupScheduleView() {
        findViewById<RecyclerView>(R.id.rv_schedule).apply {
            layoutManager = LinearLayoutManager(this@ScheduleActivity)
            // initData casts the list's adapter to ScheduleAdapter, so it relies on the adapter
            // set here.
            adapter = ScheduleAdapter(mutableListOf())
            isNestedScrollingEnabled = false
        }
    }

    // 定时器
    private var timer: Timer? = null
    //定义需要执行的任务类
    private val task = object : TimerTask() {
        override fun run() {

            // Nothing is shown until initData has stored a nonzero creation time.
            if(createTime != 0L) {
                val now = System.currentTimeMillis() / 1000L

                val s = (now - createTime)
                //                秒转日时分秒
                val day = s / (60 * 60 * 24)
                // For example, s = 90061 gives day 1, hour 1, minute 1 and second 1. The fields
                // are not zero-padded, so the time reads "1天1:1:1".
                val hour = (s % (60 * 60 * 24)) / (60 * 60)
                val minute = ((s % (60 * 60 * 24)) % (60 * 60)) / 60
                val second = s % 60 % 60

                // The TimerTask runs on the timer's own thread, so view updates are posted to the
                // UI thread.
                runOnUiThread {
                    findViewById<TextView>(R.id.tv_time).text = "${day}天$hour:$minute:$second"
                    findViewById<TextView>(R.id.tv_hint).text = "您的进度已进行${day}天$hour" + "小时$minute" + "分$second" + "秒"
                }
            }
        }
    }
    //开启定时器
    private fun startTiming() {
        // task is a single instance, and java.util.Timer refuses a task that is already scheduled.
        // startTiming must therefore run only once per activity.
        timer = Timer()
        //开始执行定时器开启看需要执行的代码,然后三个分别为：task-任务类，second-延迟开始时间，third-间隔时间
        timer?.schedule(task, 0,1000)
    }

    //然后就是销毁计时器，防止报错
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the timer thread. Otherwise it would keep posting view updates after
        // the activity is destroyed.
        timer?.cancel()
    }
}
