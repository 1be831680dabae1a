/*
 * Lets the user type a question, pick one of three category labels and submit it; after a
 * successful submission it fetches coupons and shows a dialog when any exist. The label listener
 * keeps selectLabel in step with the chosen label, and the text watcher updates the character
 * counter. The confirm button chains two requests: askQuestion first, then getNewComerCoupon only
 * on success. The activity is registered on the default EventBus between onCreate and onDestroy,
 * and closes itself whenever a SwitchFragmentEvent arrives.
 */
package com.mall.taozhao.mine.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.dialog.NewcomerDialog
import com.mall.taozhao.event.SwitchFragmentEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.mine.viewmodel.AskViewModel
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.LabelsView
import kotlinx.android.synthetic.main.activity_ask.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AskActivity : BaseVMActivity() {
    private val askViewModel: AskViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(AskViewModel::class)
    }

    // Category of the question, follows the selected label
    var selectLabel = "公司问题"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister in onDestroy so the default bus does not keep
        // delivering to, or holding, a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        tv_bar_title.text = "提问"
        rl_back.clickWithTrigger { finish() }

        val labels = arrayListOf("公司问题", "知产问题", "租赁问题")
        label.setLabels(labels)
        // Preselecting index 0 matches the initial value of selectLabel, so submitting without
        // touching the labels sends the first category.
        label.setSelects(0)
        label.setOnLabelSelectChangeListener(LabelsView.OnLabelSelectChangeListener { _, data, isSelect, _ ->
            // The selected label is stored, and cleared again when that label is deselected.
            if (isSelect) {
                selectLabel = data as String
            } else if (selectLabel == data) {
                selectLabel = ""
            }
        })

        et_ask.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 50, for example 12 typed characters give
                // "12/50"; the watcher only displays the count and does not shorten the text.
                tv_number.text = "${s.toString().length}/50"
            }
        })

        tv_confirm.clickWithTrigger {
            val message = et_ask.text.toString()
            // Empty input is silently ignored, but whitespace-only input is sent because the text
            // is not trimmed.
            if (message.isNotEmpty()) {
                askViewModel.askQuestion(message, selectLabel).observe(this@AskActivity, Observer {
                    if (it.code.isRequestSuccess()) {
                        // The coupon request starts only after the question request reports
                        // success.
                        showCouponDialog()
                    }
                })
            }
        }
    }

    fun showCouponDialog() {
        askViewModel.getNewComerCoupon("3").observe(this@AskActivity, Observer {
            if (it.code.isRequestSuccess()) {
                // An empty coupon list ends here without showing any dialog.
                if (it.data.data.isEmpty()) {
                    return@Observer
                }
                NewcomerDialog(it.data).show(supportFragmentManager, "NEW_COMER")
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchFragmentEvent?) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hands the base class the same lazily created view model this screen uses.
     */
    override fun getViewModel(): BaseViewModel = askViewModel

    override fun getLayoutId(): Int = R.layout.activity_ask
}
