/*
 * Collects a bank card number, cardholder name and phone, plus an ID type and ID number when the
 * stored identity flag isn't "1", and submits them through AddBankViewModel. initData loads ID
 * categories and builds the bottom list popup that the select row opens. Picking an item stores
 * its id in the view model, which addBankCard reads later. Typing the card number runs a
 * BankCardUtils lookup once 19 characters are entered, which shows the bank name and card type. A
 * response code of 1 posts VerifiedSuccessEvent and closes the screen.
 */
package com.mall.taozhao.mine.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.BottomListPopupView
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.VerifiedSuccessEvent
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.AddBankViewModel
import com.mall.taozhao.utils.BankCardUtils
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddBankCardActivity : BaseVMActivity() {

    /**
     * Stays null until the category request returns, so tapping the select row before then does
     * nothing because of the safe call.
     */
    var identityPopup: BottomListPopupView? = null
    private val addBankViewModel: AddBankViewModel by viewModel()
    private val bankCardUtils = BankCardUtils()

    /**
     * Read through Preference. The value "1" means the ID section is skipped both in the layout
     * and in the submitted data.
     */
    private var isIdentity: String by Preference("PRE_USER_IS_IDENTITY", "")

    override fun getViewModel(): BaseViewModel = addBankViewModel

    override fun getLayoutId(): Int = R.layout.activity_add_bank_card

    override fun initView() {
        findViewById<TextView>(R.id.tv_bar_title).text = "添加银行卡"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
        if (isIdentity != "1") {
            // The ID views (et_number, cl_select, tv_select) exist only after this inflate, so
            // addBankCard reads et_number only under the same condition.
            findViewById<ViewStub>(R.id.vs_identify).inflate()
            findViewById<ConstraintLayout>(R.id.cl_select).clickWithTrigger {
                identityPopup?.show()
            }
        }

        findViewById<EditText>(R.id.et_bank_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setupBankType(s)
            }
        })

        findViewById<TextView>(R.id.tv_bind_card).clickWithTrigger { addBankCard() }
    }

    override fun initData() {
        addBankViewModel.getAllCategory("zjlx").observe(this, Observer {
            // The names array keeps the order of it.data, so the popup's position maps back to the
            // same category when its id is stored.
            val names = it.data.map { category -> category.name }.toTypedArray()
            identityPopup = XPopup.Builder(this)
                .asBottomList(
                    "请选择一项", names
                ) { position, text ->
                    addBankViewModel.identitySelect = it.data[position].id
                    findViewById<TextView>(R.id.tv_select).text = text
                }
        })
    }

    private fun addBankCard() {
        var certificateNo: String? = null
        var idCardType: String? = null
        if (isIdentity != "1") {
            certificateNo = findViewById<EditText>(R.id.et_number).text.toString()
            idCardType = addBankViewModel.identitySelect.toString()
            // A selection that converts to "0" is treated as none chosen. An empty ID number or no
            // type shows a toast and aborts before any request.
            if (certificateNo.isEmpty() || idCardType == "0") {
                normalToast("请填写相应的信息")
                return
            }

        }
        val no = findViewById<EditText>(R.id.et_bank_code).text.toString()
        val cardholderName = findViewById<EditText>(R.id.et_name).text.toString()
        val mobile = findViewById<EditText>(R.id.et_transaction).text.toString()


        // When the identity flag is "1", certificateNo and idCardType are passed as null.
        addBankViewModel.addBank(null, no, cardholderName, mobile, certificateNo, idCardType)
            .observe(this,
                Observer {
                    // Only code 1 is acted on. Any other code leaves the screen open with no
                    // action here.
                    when (it.code) {
                        1 -> {
                            EventBus.getDefault().post(VerifiedSuccessEvent())
                            finish()
                        }
                    }

                })
    }

    private fun setupBankType(s: Editable?) {
        // For example, 18 digits hides the label and 19 or more triggers a lookup. The lookup sets
        // bankCode and then reads bankName. An empty name leaves the label as it was.
        if (s.toString().length >= 19) {
            bankCardUtils.bankCode = s.toString()
            val success = bankCardUtils.bankName.isNotEmpty()
            success.yes {
                findViewById<TextView>(R.id.tv_bank_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_bank_type).text =
                    "${bankCardUtils.bankName}    ${bankCardUtils.cardType}"
            }
        } else {
            if (findViewById<TextView>(R.id.tv_bank_type).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tv_bank_type).visibility = View.GONE
            }
        }
    }
}
