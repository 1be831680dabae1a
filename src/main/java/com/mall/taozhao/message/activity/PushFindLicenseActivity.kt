/*
 * Shows the details of a license-finding request that arrives as a push message. The route injects
 * the message, and its id is used to fetch the full record through the view model. The fields of a
 * successful response fill the text views and set up the chat and call rows. initData reads
 * message, so the injection in initTitle has to have run first. If message is still null, nothing
 * is requested.
 */
package com.mall.taozhao.message.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.message.viewmodel.PushFindLicenseViewModel
import com.mall.taozhao.push.PushMessage2
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imkit.RongIM
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_push_find_license.*
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/chat/PushFindLicenseActivity")
class PushFindLicenseActivity : BaseVMActivity() {

    /**
     * Set from the intent extra with this same key by the ARouter injector, and stays null when
     * that extra is absent.
     */
    @Autowired(name = "BUNDLE_PUSH_MESSAGE")
    @JvmField
    var message: PushMessage2? = null

    private val pushViewModel by viewModel<PushFindLicenseViewModel>()

    override fun initTitle() {
        // Fills message from the launching intent, which initData depends on.
        ARouter.getInstance().inject(this)
        tv_bar_title.text = "找照详情"
        rl_back.clickWithTrigger { finish() }
    }

    override fun initView() {

    }

    override fun initData() {
        message?.let {
            // Observing with this activity as owner ties the subscription to its lifecycle. A
            // response without a success code leaves every view untouched.
            pushViewModel.detailTrusts(it.id).observe(this) { response ->
                if (response.code.isRequestSuccess()) {
                    val editFindLicense = response.data
                    tv_user_name.text = editFindLicense.nickname ?: ""
                    tv_phone.text = editFindLicense.phone ?: ""
                    tv_price.text = editFindLicense.budget ?: ""
                    // Only the first entry of each list is shown, and an empty list gives an empty
                    // text instead of letting first() throw.
                    tv_industry.text = if (editFindLicense.industryd.isNotEmpty()) editFindLicense.industryd.first() else ""
                    tv_years.text = if (editFindLicense.yearsd.isNotEmpty()) editFindLicense.yearsd.first() else ""
                    tv_area.text = if (editFindLicense.attachedd.isNotEmpty()) editFindLicense.attachedd.first() else ""

                    // The listeners are attached inside the callback, so these rows do nothing
                    // until a successful response arrives. Each later response rebinds them to its
                    // own record.
                    rl_message.clickWithTrigger {
                        // The chat target is the user id as a string, and the title falls back to
                        // empty when there is no nickname.
                        RongIM.getInstance().startPrivateChat(this@PushFindLicenseActivity, editFindLicense.user_id.toString(), editFindLicense.nickname ?: "")
                    }
                    rl_phone.clickWithTrigger {
                        // A null or empty phone makes the tap do nothing.
                        editFindLicense.phone?.let { if (it.isNotEmpty()) { callPhone(it) } }
                    }
                }
            }
        }
    }

    /**
     * Gives the base class the same view model instance this screen observes.
     */
    override fun getViewModel(): BaseViewModel = pushViewModel

    override fun getLayoutId(): Int = R.layout.activity_push_find_license
}
