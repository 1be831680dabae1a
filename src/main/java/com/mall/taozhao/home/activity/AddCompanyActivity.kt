/*
 * Collects a company name and sends it through CompanyViewModel. On success it broadcasts an
 * AddCompanyEvent and closes the screen. Blank input shows a toast and makes no network call.
 */
package com.mall.taozhao.home.activity

import androidx.lifecycle.Observer
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.AddCompanyEvent
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.home.viewmodel.CompanyViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_add_company.*
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddCompanyActivity : BaseVMActivity() {

    val viewModel: CompanyViewModel by viewModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_add_company
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initTitle() {
        tv_bar_title.text = getString(R.string.add)
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        tv_confirm.clickWithTrigger {
            saveCompany()
        }
    }


    private fun saveCompany(){
        // Trimming makes input of only spaces count as empty, so it leads to the toast below.
        val company = et_company.text.toString().trim()
        if(company.isNotEmpty()){
            saveCompanyWithNet(company)
        }else{
            normalToast(getString(R.string.please_fill_company_name))
        }
    }

    private fun saveCompanyWithNet(company: String) {
        // Only a true result does anything; a false result leaves the screen open with the entered
        // text still in place.
        viewModel.addCompany(company).observe(this, Observer { success ->
            if (success) {
                // The event is posted before finish so other subscribers can react to the newly
                // added company.
                EventBus.getDefault().post(AddCompanyEvent())
                finish()
            }
        })
    }
}
