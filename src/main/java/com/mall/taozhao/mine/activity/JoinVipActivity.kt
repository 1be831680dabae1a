/*
 * Shows a membership screen whose mode comes from the routed int `type`: 0 shows glory membership
 * and ordering, and any other value shows supreme membership and top-up. Every resume fetches VIP
 * info from the view model and repaints the crown, background, status texts, colors and an HTML
 * detail page. The membership flag it derives goes into one of two LiveData, and their observers,
 * registered in initData, set the main button's label. The main button either creates an order and
 * routes to payment, or opens TopUpActivity.
 */
package com.mall.taozhao.mine.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.observe
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.yes
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.otherWise
import com.mall.taozhao.ext.time
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.mine.viewmodel.JoinVipViewModel
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_join_vip.*
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/mine/joinVipActivity")
class JoinVipActivity: BaseVMActivity() {

    /**
     * Filled from the BUNDLE_TYPE extra when injection runs; until then, and when the extra is
     * absent, it stays 0, which selects the join path.
     */
    @Autowired(name = "BUNDLE_TYPE")
    @JvmField //0.joinVip 1.topUp
    var type: Int = 0
    private val viewModel: JoinVipViewModel by viewModel()
    /**
     * Both values are delegated to Preference under their keys with an empty default, and are read
     * once in initView.
     */
    private var avatar: String by Preference("PRE_AVATAR", "")
    private var nikeName: String by Preference("PRE_NICKNAME", "")
    /**
     * Set only in the type 0 branch of loadVipMessage, and isSupremeVip only in the other branch,
     * so for a given type just one observer ever changes the button label.
     */
    private var isGloryVip:MutableLiveData<Boolean> = MutableLiveData()
    private var isSupremeVip:MutableLiveData<Boolean> = MutableLiveData()

    override fun getLayoutId(): Int = R.layout.activity_join_vip

    override fun getViewModel(): BaseViewModel = viewModel

    override fun initTitle() {
        // Injection must run before `type` is read, or the screen would always behave as type 0.
        ARouter.getInstance().inject(this)
        tv_bar_title.text="会员中心"
        rl_back.clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        tv_name.text=nikeName
        iv_avatar.load(avatar,R.mipmap.default_avatar)

        tv_join.clickWithTrigger {
            // The chat is opened only through checkLogin.
            checkLogin {
                IMManager.getInstance().startWaiterChat(
                    this@JoinVipActivity
                )
            }
        }

        tv_join_now.clickWithTrigger {
            if (type == 0){
                addOrder()
            }else{
                goTopUp()
            }
        }

        // A wide viewport with overview mode lets the server HTML be scaled to the WebView width.
        webview.settings.useWideViewPort=true
        webview.settings.loadWithOverviewMode=true
        webview.isVerticalScrollBarEnabled = false;
        webview.isHorizontalScrollBarEnabled = false;

    }

    private fun addOrder(){
        // On a successful code, the new order's id, number and amount go to the payment route with
        // BUNDLE_VIP true; a failed code leads to no action here.
        viewModel.addOrder().observe(this){ response ->
            isRequestSuccess(response.code).yes {
                ARouter.getInstance().build("/order/payActivity")
                    .withString("BUNDLE_ORDER_ID", response.data.id)
                    .withString("BUNDLE_ORDER_NO", response.data.order_number)
                    .withString("BUNDLE_ORDER_AMOUNT", response.data.money)
                    .withBoolean("BUNDLE_VIP", true)
                    .navigation()
            }
        }
    }

    private fun goTopUp(){
        startActivity(Intent(this, TopUpActivity::class.java))
    }

    /**
     * Reloading on every resume refreshes the membership state after returning from payment or
     * top-up.
     */
    override fun onResume() {
        super.onResume()
        loadVipMessage()
    }

    override fun initData() {
        // Each observer overwrites tv_join_now's text, choosing one label for members and another
        // for non-members.
        isGloryVip.observe(this){
            it.yes {
                tv_join_now.text = "立即续费"
            }.otherWise {
                tv_join_now.text = "立即开卡"
            }
        }

        isSupremeVip.observe(this){
            it.yes {
                tv_join_now.text = "继续充卡"
            }.otherWise {
                tv_join_now.text = "立即开卡"
            }
        }
    }


    private fun loadVipMessage(){
        viewModel.getVipMessage().observe(this){ response->
            isRequestSuccess(response.code).yes {
                if (type == 0){
                    iv_cron.load(response.data.glory)
                    iv_bg.load(response.data.glory_vip_pic)

                    // In this branch, membership is read from supreme_vip: 1 shows the member
                    // title and the expiry date formatted by time(), and any other value shows the
                    // two brief lines.
                    if (response.data.supreme_vip==1){
                        isGloryVip.value = true
                        tv_vip_name.text = "荣耀会员"
                        tv_hint_1.text = ""
                        tv_hint_2.text = "有效期至:${time(response.data.expiretime)}"
                    }else{
                        isGloryVip.value = false
                        tv_vip_name.text = "普通会员"
                        tv_hint_1.text = "荣耀一卡通VIP"
                        tv_hint_2.text = "${response.data.glory_vip_brief1} ${response.data.glory_vip_brief2}"
                    }

                    // Both branches use the same corner radius and differ only in the background
                    // and text colors.
                    shadow_layout.setmCornerRadius(shadow_layout.resources.getDimension(R.dimen.dp_5).toInt())
                    shadow_layout.setmBackGround(ColorDrawable(ContextCompat.getColor(this,R.color.color_vip_1)))
                    val textColor = ContextCompat.getColor(this,R.color.brown)
                    tv_hint_1.setTextColor(textColor)
                    tv_hint_2.setTextColor(textColor)
                    tv_vip_desc.setTextColor(textColor)
                    tv_vip_name.setTextColor(textColor)
                    tv_name.setTextColor(textColor)

                    // Wrapping the detail in a zero-margin body keeps the HTML flush with the
                    // view; with a null base URL there is no base for relative links.
                    webview.loadDataWithBaseURL(
                        null,
                        "<body style='margin:0;padding:0'>${response.data.glory_vip_detail}"
                        , "text/html", "utf-8", null
                    )
                }else{
                    iv_cron.load(response.data.supreme)
                    iv_bg.load(response.data.supreme_vip_pic)

                    // Here membership comes from isvip: 1 shows the saved amount and the balance,
                    // and any other value shows the supreme brief lines.
                    if (response.data.isvip==1){
                        isSupremeVip.value = true
                        tv_vip_name.text = "至尊会员"
                        tv_hint_1.text = "已为您节省${response.data.save_money}元"
                        tv_hint_2.text = "余额：${response.data.credit}元"
                    }else{
                        isSupremeVip.value = false
                        tv_vip_name.text = "普通会员"
                        tv_hint_1.text = "至尊一卡通VIP"
                        tv_hint_2.text = "${response.data.supreme_vip_brief1} ${response.data.supreme_vip_brief2}"
                    }

                    shadow_layout.setmCornerRadius(shadow_layout.resources.getDimension(R.dimen.dp_5).toInt())
                    shadow_layout.setmBackGround(ColorDrawable(ContextCompat.getColor(this,R.color.dark_blue)))
                    val textColor = ContextCompat.getColor(this,R.color.dark_blue)
                    tv_hint_1.setTextColor(textColor)
                    tv_hint_2.setTextColor(textColor)
                    tv_vip_desc.setTextColor(textColor)
                    tv_vip_name.setTextColor(textColor)
                    tv_name.setTextColor(textColor)

                    webview.loadDataWithBaseURL(
                        null,
                        "<body style='margin:0;padding:0'>${response.data.supreme_vip_detail}"
                        , "text/html", "utf-8", null
                    )
                }
            }
        }
    }

}
