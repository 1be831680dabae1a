/*
 * Shows a read-only summary of a finished real-name verification. It sets the bar title and makes
 * back finish the screen. It fills the name and ID number from an Identity passed in the intent
 * extras under "BUNDLE_IDENTITY", and the mobile from a stored preference. If that extra is
 * absent, all three fields keep their layout text.
 */
package com.mall.taozhao.mine.activity

import android.widget.TextView
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.repos.bean.Identity
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_verified_result.*

class VerifiedResultActivity : BaseVMActivity() {


    // Read from the "PRE_MOBILE" preference and falls back to an empty string when nothing is
    // stored.
    var mobile: String by Preference("PRE_MOBILE", "")

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {

        val title: TextView = findViewById(R.id.tv_bar_title)
        title.text = "实名认证"


        rl_back.clickWithTrigger {
            finish()
        }

        val identity = intent.extras?.getParcelable<Identity>("BUNDLE_IDENTITY")
        identity?.run {
            tv_name.text = full_name
            tv_id_number.text = id_number
            // Inside run the receiver is the Identity, so the qualifier makes this read the
            // activity's stored preference rather than any member of the Identity.
            et_transaction.text = this@VerifiedResultActivity.mobile
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_verified_result
}
