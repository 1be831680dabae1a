/*
 * Shows the wallet balance and the one bound bank card, and lets the user enter and submit a
 * withdrawal, unbind the card, or open the add-card and record screens. initData observes the view
 * model's wallet LiveData. It caches the card and balance in fields, then pushes bankCardIsNull
 * into hasBankCard, whose observer switches between the card views and the add button. A
 * successful withdrawal posts VerifiedSuccessEvent and opens WithDrawFeedbackActivity with the
 * card label and amount. The same event comes back through EventBus, which is registered in
 * onCreate and unregistered in onDestroy, and reruns initData.
 */
package com.mall.taozhao.home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.VerifiedSuccessEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.activity.AddBankCardActivity
import com.mall.taozhao.mine.activity.WithdrawRecordActivity
import com.mall.taozhao.mine.viewmodel.WithDrawViewModel
import com.mall.taozhao.repos.bean.Bank
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Wallet
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_with_draw.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class WithDrawActivity : BaseVMActivity() {

    private val withDrawViewModel: WithDrawViewModel by viewModel()
    override fun getViewModel(): BaseViewModel = withDrawViewModel

    override fun getLayoutId(): Int = R.layout.activity_with_draw

    /**
     * Card from the latest wallet response. It is cleared when a response carries no card,
     * and it is read by unBindBankCard, withdrawMoney and the feedback extras.
     */
    private var bankInfo:Bank?=null

    private var cardId = ""

    private var money=0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets onMessageEvent receive VerifiedSuccessEvent, and it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        tv_bar_title.text = "提现"

        rl_back.clickWithTrigger { finish() }

        tv_all.clickWithTrigger { et_money.setText(money.toString()) }

        tv_withdraw.clickWithTrigger { withdrawMoney() }

        tv_record.clickWithTrigger { startActivity(Intent(this, WithdrawRecordActivity::class.java)) }

        tv_add.clickWithTrigger {  startActivity(Intent(this, AddBankCardActivity::class.java)) }

        tv_bank_unbind.clickWithTrigger {
            // Unbinding runs only after the user confirms this dialog.
            XPopup.Builder(this@WithDrawActivity).asConfirm("提示","确定要解除当前银行卡绑定?"){
                unBindBankCard()
            }.show()
        }
    }

    private fun unBindBankCard() {
        // Does nothing until a card has been loaded; on a successful response it calls initData
        // again.
        bankInfo?.let {
            withDrawViewModel.unBindWallet(it.id.toString()).observe(this, Observer { model ->
                if (model.code.isRequestSuccess()) {
                    initData()
                }
            })
        }
    }

    override fun initData() {
        withDrawViewModel.getWallet().observe(this, Observer { model ->
            bankInfo=null
            cardId = ""
            model.data.bank?.let {
                bankInfo=it
                cardId = it.id.toString()
                tv_bank_name.text = it.bank_name
                tv_bank_code.text = getBankCodeNo(it)
            }
            money=model.data.money.toDouble()
            tv_balance.text= getBalanceText(model)

            // Set to true when the response has no card, so the hasBankCard observer below shows
            // the add button in place of the card views.
            withDrawViewModel.hasBankCard.value=bankCardIsNull(model)
        })

        withDrawViewModel.hasBankCard.observe(this, Observer {
            if (it){
                iv_bank_logo.visibility=View.GONE
                tv_bank_name.visibility=View.GONE
                tv_bank_code.visibility=View.GONE
                tv_bank_unbind.visibility=View.GONE
                tv_add.visibility=View.VISIBLE

                // With no card, this overwrites the balance text set from the response with a zero
                // amount.
                tv_balance.text="可提现的余额：0.0元"
            }else{
                iv_bank_logo.visibility=View.VISIBLE
                tv_bank_name.visibility=View.VISIBLE
                tv_bank_code.visibility=View.VISIBLE
                tv_bank_unbind.visibility=View.VISIBLE
                tv_add.visibility=View.GONE
            }

        })
    }

    private fun bankCardIsNull(it: ResponseData<Wallet>): Boolean
    {
        return it.data.bank==null
    }

    private fun getBalanceText(it: ResponseData<Wallet>): String
    { return "可提现的余额：${it.data.money}元" }

    /**
     * Builds the card label from the last four digits of card_no, so 6222020200001234 gives 1234
     * through substring(12, 16).
     */
    private fun getBankCodeNo(it: Bank): String
    { return "尾号${subBankCode(it)}的储蓄卡" }

    // Last four digits of the card number
    private fun subBankCode(bank: Bank?): String
    { return if (bank != null) bank.card_no.substring(bank.card_no.length - 4, bank.card_no.length) else "" }

    private fun withdrawMoney() {
        // An empty field or a missing card is rejected here; the amount text is passed to the
        // view model exactly as typed.
        if (et_money.text.toString().isNullOrEmpty()) {
            normalToast("请输入要提现的余额")
            return
        }
        if (bankInfo == null) {
            normalToast("请先添加银行卡")
            return
        }
        withDrawViewModel.withdrawMoney(et_money.text.toString(),bankInfo?.id.toString()).observe(this, Observer { model ->
            if (model.code.isRequestSuccess()) {
                // This post also reaches this activity's own subscriber, which reruns initData
                // before the screen finishes.
                EventBus.getDefault().post(VerifiedSuccessEvent())
                startWithDrawFeedbackActivity()
            }
        })
    }

    private fun startWithDrawFeedbackActivity() {
        val intent=Intent(this,WithDrawFeedbackActivity::class.java)
        val bundle=Bundle()
        // The label is the bank name followed by the last four digits in brackets. Both keys must
        // match the ones WithDrawFeedbackActivity reads.
        bundle.putString("BUNDLE_WITHDRAW_NAME","${bankInfo?.bank_name}(${subBankCode(bankInfo)})")
        bundle.putString("BUNDLE_WITHDRAW_MONEY","${(et_money.text)}元")
        intent.putExtras(bundle)
        startActivity(intent)
        // Finishing here means going back from the feedback page skips this screen.
        finish()
    }

    /**
     * Runs on the main thread because initData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VerifiedSuccessEvent?) {
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
