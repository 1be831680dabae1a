/*
 * Collects real-name verification data (name, phone, ID number and an ID type) and submits it
 * through VerifiedViewModel. Text watchers copy each field's trimmed text into the view model on
 * every edit. initData loads the ID type list and builds the bottom-list popup, which stores the
 * chosen item's id. The next button sends the request only if the view model's checkData passes.
 * On success it posts VerifiedSuccessEvent and finishes.
 */
package com.mall.taozhao.mine.activity

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.VerifiedSuccessEvent
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.yes
import com.mall.taozhao.mine.viewmodel.VerifiedViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_verified.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerifiedActivity : BaseVMActivity() {
    private val viewModel: VerifiedViewModel by viewModel()
    /**
     * Stays null until the category list arrives in initData; it is rebuilt on each emission of
     * that LiveData.
     */
    var identityPopup: BottomListPopupView? = null


    override fun initView() {
        tv_bar_title.text = "实名认证"

        rl_back.clickWithTrigger {
            finish()
        }

        rl_select.clickWithTrigger {
            // Before the category list has loaded, the safe call makes a tap here do nothing.
            identityPopup?.show()
        }

        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The view model always holds the latest trimmed value, so checkData sees current
                // input without reading the views.
                viewModel.name = s.toString().trim()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        et_transaction.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.phone = s.toString().trim()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        et_identity.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.idNumber = s.toString().trim()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        tv_next.clickWithTrigger {
            // Nothing is sent unless checkData returns true.
            viewModel.checkData().yes {
                // A new observer is attached on each successful check, and every success response
                // triggers the event and finish.
                viewModel.verifiedIdentity().observe(this, Observer {
                    isRequestSuccess(it.code).yes {
                        EventBus.getDefault().post(VerifiedSuccessEvent())
                        finish()
                    }
                })
            }
        }


    }

    override fun initData() {
        // Loads the ID type options shown in the bottom picker
        viewModel.getAllCategory("zjlx").observe(this, Observer {
            val data = it.data
            // Names keep the order of data, so a popup position indexes both arrays: picking
            // position 1 selects data[1].
            val stringList = data.map {
                it.name
            }.toTypedArray()

            identityPopup = XPopup.Builder(this).asBottomList("请选择一项", stringList, OnSelectListener { position, text ->
                viewModel.identitySelect = data[position].id
                tv_select.text = text
            })


        })
    }


    override fun getViewModel(): BaseViewModel = viewModel

    override fun getLayoutId(): Int = R.layout.activity_verified
}
