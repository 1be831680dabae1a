/*
 * Builds and submits an order for one goods item. Route extras are injected into the fields,
 * copied into the view model, and turned into a fixed state of GROUP, LICENSE or NORMAL; the state
 * decides which rows show and how the base price is computed. Observers on coupon amount,
 * quantity, VIP choice, user score and VIP info all feed reloadFinalPrice, which writes the
 * deductions and total and stores the points to spend in point. Submitting asks for confirmation,
 * places the order through the view model, then opens the pay page or the success page and
 * finishes. Coupon and company picks return through onActivityResult, and company deletions arrive
 * over EventBus while the activity is registered between onCreate and onDestroy.
 */
package com.mall.taozhao.mine.activity.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.event.CompanyDeleteEvent
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.round
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.home.activity.MyCompanyActivity
import com.mall.taozhao.home.viewmodel.FillOrderViewModel
import com.mall.taozhao.repos.bean.GoodsInfo
import com.mall.taozhao.repos.bean.OrderInfo
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.StoreInfo
import com.mall.taozhao.states.FillOrderState
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.NumberSelectLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Request code for choosing a coupon; must differ from the other code.
 */
const val REQUEST_SELECT_COUPON = 10000

/**
 * Request code for choosing a company.
 */
const val REQUEST_SELECT_COMPANY = 10001

/**
 * 填写订单
 */
@Route(path = "/order/fillOrderActivity")
class FillOrderActivity : BaseVMActivity() {
    /**
     * Copied to viewModel.id, which the coupon list query and the coupon picker both use.
     */
    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var id: String = ""

    /**
     * Supplies every price field (pprice, hprice, yprice, serPrice, price), the deposit, the cover
     * and the is_use_coupon flag that the screen reads.
     */
    @JvmField
    @Autowired(name = "BUNDLE_GOODS_DETAIL")
    var goodsInfo: GoodsInfo? = null

    /**
     * Its id goes to coupon queries, with "0" used when it is null, and its name fills the store
     * row in GROUP and NORMAL states.
     */
    @JvmField
    @Autowired(name = "BUNDLE_STORE")
    var storeInfo: StoreInfo? = null

    /**
     * Forwarded to the coupon list, the coupon picker and the protocol page, which falls back to
     * "5"; the value "4" hides the deposit row.
     */
    @JvmField
    @Autowired(name = "BUNDLE_TYPE")
    var type: String? = ""

    /**
     * Checked before isLicense when the state is derived, and passed on to the pay page.
     */
    @JvmField
    @Autowired(name = "BUNDLE_GROUP")
    var isGroup = false

    /**
     * Selects LICENSE state unless isGroup is set, gates the VIP discount handling, and picks the
     * price field in getGoodInfoPrice.
     */
    @JvmField
    @Autowired(name = "BUNDLE_LICENSE")
    var isLicense = false
    /**
     * Set from the VIP info response; when true the discount applies without a VIP selection, and
     * the discount rows stay visible.
     */
    var isSupremeVip = false

    @JvmField
    @Autowired(name = "BUNDLE_ORDER_ID")
    var orderId: String = ""
    /**
     * Assigned once in initView and read by submit, initOrderInfo and getPrice, so none of these
     * may run before initView.
     */
    private lateinit var state: FillOrderState

    /**
     * ViewModel对象
     */
    val viewModel: FillOrderViewModel by viewModel()

    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * 获取布局的id
     *
     * @return 布局的id
     */
    override fun getLayoutId() = R.layout.activity_fill_order

    /**
     * 初始化标题设置
     */

    override fun initTitle() {
        findViewById<TextView>(R.id.tv_bar_title).text = "填写订单"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    /**
     * 初始化视图控件
     */

    override fun initView() {
        // Must run first so the fields hold the intent extras before they are copied into the view
        // model below.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_select_coupon).clickWithTrigger {
            selectCoupon()
        }
        findViewById<TextView>(R.id.tv_buy).clickWithTrigger {
            // The LICENSE state goes through the same order call as NORMAL; only GROUP uses the
            // group order call.
            XPopup.Builder(this).asConfirm("温馨提示", "是否确定提交订单", {
                when (state) {
                    FillOrderState.GROUP -> addGroupOrder()
                    FillOrderState.NORMAL -> addNormalOrder()
                    FillOrderState.LICENSE -> addNormalOrder()
                }
            }).show()
        }
        // Toggling the radio button fires its checked listener below; the userMoney observer
        // removes this click handler when the score is zero or less.
        findViewById<RelativeLayout>(R.id.rl_point).clickWithTrigger {
            findViewById<RadioButton>(R.id.rb_point).isChecked =
                !findViewById<RadioButton>(R.id.rb_point).isChecked
        }
        findViewById<RelativeLayout>(R.id.rl_select_company).clickWithTrigger {
            // The chosen company comes back under REQUEST_SELECT_COMPANY in onActivityResult.
            ActivityUtils.startActivityNoParams(this, MyCompanyActivity::class.java, REQUEST_SELECT_COMPANY)
        }
        findViewById<TextView>(R.id.tv_protocol).clickWithTrigger {
            ARouter.getInstance()
                .build("/home/richTextActivity")
                .withString("BUNDLE_ARTICLE", "电子协议")
                .withString("BUNDLE_TYPE", type ?: "5")
                .navigation()
        }
        // Stores the choice in the view model, recolors the points text and recomputes, so the
        // points deduction shows or drops out of the total.
        findViewById<RadioButton>(R.id.rb_point).setOnCheckedChangeListener { _, isChecked ->
            viewModel.isCheckPoint = isChecked
            if (isChecked) {
                findViewById<TextView>(R.id.tv_point).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorRed
                    )
                )
            } else {
                findViewById<TextView>(R.id.tv_point).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorText3
                    )
                )
            }
            reloadFinalPrice()
        }
        // Flips the LiveData between 1 and 0; its observer in initData toggles the discount rows
        // and recomputes the price.
        findViewById<ConstraintLayout>(R.id.cl_vip).clickWithTrigger {
            //1：是 0：否
            if (viewModel.isSelectVip.value == 1) {
                viewModel.isSelectVip.value = 0
            } else {
                viewModel.isSelectVip.value = 1
            }
        }
        // Quantity goes into goodsNumber; its observer recomputes only for values above zero.
        findViewById<NumberSelectLayout>(R.id.number_select).addOnNumberChange(object :
            NumberSelectLayout.INumberSelectChange {
            override fun onChange(number: Int) {
                viewModel.goodsNumber.value = number
            }
        })
        // Fixed here, so later changes to isGroup or isLicense do not alter the state.
        state = states

        // Must happen before initOrderInfo and initData, which read these values from the view
        // model.
        viewModel.apply {
            id = this@FillOrderActivity.id
            goodsInfo = this@FillOrderActivity.goodsInfo
            selectStore = this@FillOrderActivity.storeInfo
            type = this@FillOrderActivity.type
            orderId = this@FillOrderActivity.orderId
        }

        initOrderInfo()
    }

    /**
     * Group wins when both flags are set: isGroup true and isLicense true gives GROUP.
     */
    private val states get() = if (isGroup) FillOrderState.GROUP else if (isLicense) FillOrderState.LICENSE else FillOrderState.NORMAL

    /**
     *   购买
     */
    private fun addGroupOrder() {
        // After viewModel.checkData passes, sends the points from the last recompute only when
        // points are ticked, otherwise an empty string. The company is checked before the quantity
        // here.
        if (viewModel.checkData()) {
            val point = if (viewModel.isCheckPoint) this.point.toString() else ""
            val number = viewModel.goodsNumber.value!!.toString()
            val remark = findViewById<AppCompatEditText>(R.id.et_remark).text.toString().trim()
            if (viewModel.selectCompany == null) {
                normalToast("请选择公司")
            } else if (number == "0") {
                normalToast("请选择产品数量")
            } else {
                // Navigation happens only for a successful response code; failures leave the form
                // open.
                viewModel.addGroupOrder(point, number, remark).observe(this) { response ->
                    if (response.code.isRequestSuccess()) {
                        navigationActivity(response)
                    }
                }
            }

        }
    }

    /**
     * 新增订单
     */
    private fun addNormalOrder() {
        // Same inputs as addGroupOrder, but the quantity is checked before the company and the
        // view model's addOrder is called.
        if (viewModel.checkData()) {
            val number = viewModel.goodsNumber.value!!.toString()
            val point = if (viewModel.isCheckPoint) this.point.toString() else ""
            val remark = findViewById<AppCompatEditText>(R.id.et_remark).text.toString().trim()
            if (number == "0") {
                normalToast("请选择产品数量")
            } else {
                if (viewModel.selectCompany == null) {
                    normalToast("请选择公司")
                } else {
                    viewModel.addOrder(point, number, remark).observe(this) { response ->

                        if (response.code.isRequestSuccess()) {
                            navigationActivity(response)
                        }
                    }
                }

            }
        }
    }

    /**
     * 跳转支付页面
     * @param response 下单返回数据
     */
    private fun navigationActivity(response: ResponseData<OrderInfo>) {
        // A positive amount opens the pay page; zero or less skips payment. For example, "0.00"
        // goes to the success page.
        if (response.data.amount.toFloat() > 0) {
            // When the order has a broker, its user id and full name are added to the pay page
            // extras.
            if (response.data.broker != null) {
                ARouter.getInstance()
                    .build("/order/payActivity")
                    .withString("BUNDLE_ORDER_ID", response.data.id)
                    .withString("BUNDLE_ORDER_AMOUNT", response.data.amount)
                    .withString("BUNDLE_ORDER_NO", response.data.order_no)
                    .withBoolean("BUNDLE_GROUP", isGroup)
                    .withBoolean("BUNDLE_LICENSE", isLicense)
                    .withString("BUNDLE_BROKER_ID", response.data.broker!!.user_id.toString())
                    .withString("BUNDLE_BROKER_NAME", response.data.broker!!.full_name)
                    .navigation()
            } else {
                ARouter.getInstance()
                    .build("/order/payActivity")
                    .withString("BUNDLE_ORDER_ID", response.data.id)
                    .withString("BUNDLE_ORDER_AMOUNT", response.data.amount)
                    .withString("BUNDLE_ORDER_NO", response.data.order_no)
                    .withBoolean("BUNDLE_GROUP", isGroup)
                    .withBoolean("BUNDLE_LICENSE", isLicense)
                    .navigation()
            }

        } else {
            ARouter.getInstance()
                .build("/order/paySuccessActivity")
                .navigation()
        }
        // Runs on every branch, so Back does not return to the submitted form.
        finish()
    }

    /**
     * 初始化数据
     */

    override fun initData() {
        // Only a non-empty coupon amount triggers a recompute.
        viewModel.couponPrice.observe(this) {
            if (it.isNotEmpty()) {
                reloadFinalPrice()
                val reloadFinalPrice = Success(Unit)
            } else {
                val reloadFinalPrice = OtherWise
            }
        }
        // A zero quantity skips the recompute, leaving the previous totals on screen.
        viewModel.goodsNumber.observe(this) {
            if (it > 0) {
                reloadFinalPrice()
            }
        }
        // When VIP is selected (1) or the user is a supreme member, the discount rows show and the
        // radio is checked; otherwise they hide. The price is recomputed either way, because
        // getDiscount and getVipFee read this value.
        viewModel.isSelectVip.observe(this) {
            if (it == 1 || isSupremeVip) {
                findViewById<RelativeLayout>(R.id.rl_vip_discount).visibility = View.VISIBLE
                findViewById<RadioButton>(R.id.rb_select).isChecked = true
                findViewById<TextView>(R.id.tv_discount).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_discount).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_vip_discount).visibility = View.GONE
                findViewById<RadioButton>(R.id.rb_select).isChecked = false
            }
            reloadFinalPrice()
        }
        // A score below 1 is stored as 0, so 0.5 counts as 0. A score of zero or less also removes
        // the points row click handler, so points cannot be toggled on.
        viewModel.getUserMoney().observe(this) { response ->
            if (response.code.isRequestSuccess()) {
                //不足1积分时按0计算
                val money = if (response.data.score < 1) 0f else response.data.score
                viewModel.score = money
                if (response.data.score <= 0) {
                    findViewById<RelativeLayout>(R.id.rl_point).setOnClickListener(null)
                }
                reloadFinalPrice()
                val userMoney = Success(Unit)
            } else {
                val userMoney = OtherWise
            }
        }
        // Queries coupons by goods id, store id or "0", and type or an empty string. An empty list
        // replaces the label and removes the click handler, so selectCoupon can no longer open.
        viewModel.getAvailableCouponList(
            viewModel.id!!,
            viewModel.selectStore?.id ?: "0",
            type ?: ""
        ).observe(this) { response ->
            if (response.code.isRequestSuccess()) {
                //没有可用优惠券时禁止选择
                if (response.data.isEmpty()) {
                    findViewById<TextView>(R.id.tv_select_coupon).text = "暂无可用优惠券"
                    findViewById<TextView>(R.id.tv_select_coupon).setOnClickListener(null)
                }
                val isEmpty = Success(Unit)
            } else {
                val isEmpty = OtherWise
            }
        }
        //公司数据
        fetchCompanyData()
        fetchDataVipMessage()
    }

    /**
     * Lists companies with "1". An empty result clears the selection. Exactly one company is
     * auto-selected. Several companies leave the current selection for the user to pick.
     */
    private fun fetchCompanyData() {
        viewModel.getCompanyList("1").observe(this) { response ->
            if (response.isNullOrEmpty()) {
                viewModel.selectCompany = null
                findViewById<TextView>(R.id.tv_company).text = getString(R.string.please_select)
            } else {
                if (response.size == 1) {
                    response.first()?.apply {
                        viewModel.selectCompany = id.toString()
                        findViewById<TextView>(R.id.tv_company).text = name
                    }
                }
            }
        }
    }

    /**
     * 获取数据vip数据
     */
    private fun fetchDataVipMessage() {
        // Acts only in LICENSE state. It stores the discount rate and VIP fee, then shows the
        // saving as price minus discount times price, rounded: serPrice 1000 and vip_discount 0.8
        // give 200, shown as "-200" and "200元". A supreme member sees the discount row instead of
        // the VIP option.
        viewModel.getVipMessage().observe(this) { response ->
            if (response.code.isRequestSuccess()) {
                if (isLicense) {
                    viewModel.discount = response.data.vip_discount.toFloat()
                    viewModel.vipPrice = response.data.vip_fee.toFloat()
                    val price = (viewModel.goodsInfo?.serPrice?.toFloat() ?: 0f)
                    val charge = (price - ((viewModel.discount) * price)).toDouble().round()
                    if (response.data.supreme_vip == 1) {
                        isSupremeVip = true
                        findViewById<ConstraintLayout>(R.id.cl_vip).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_vip_discount).visibility = View.VISIBLE
                    } else {
                        isSupremeVip = false
                        findViewById<ConstraintLayout>(R.id.cl_vip).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_vip_discount).visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.tv_discount_price).text = "-$charge"
                    findViewById<TextView>(R.id.tv_discount_price_2).text = "${charge}元"
                    findViewById<TextView>(R.id.tv_discount).text = "荣耀年卡会员优惠${charge}元"
                    reloadFinalPrice()
                }

                val result = Success(Unit)
            } else {
                val result = OtherWise
            }
        }
    }

    /**
     * Cancelled results are ignored, so the earlier coupon or company choice stays.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Setting couponPrice fires its observer, which recomputes when the amount is
            // non-empty; a null amount counts as 0 in reloadFinalPrice.
            REQUEST_SELECT_COUPON -> {
                val bundle = data?.extras
                viewModel.couponId = bundle?.getString("BUNDLE_COUPON_ID")
                viewModel.couponPrice.value = bundle?.getString("BUNDLE_AMOUNT")
                findViewById<TextView>(R.id.tv_select_coupon).text =
                    bundle?.getString("BUNDLE_COUPON_TITLE") ?: ""
            }
            // Company picked in MyCompanyActivity; its id becomes the selection that submit checks
            // for null.
            REQUEST_SELECT_COMPANY -> {
                val bundle = data?.extras
                viewModel.selectCompany = bundle?.getString("BUNDLE_ID")
                findViewById<TextView>(R.id.tv_company).text = bundle?.getString("BUNDLE_NAME")
            }
        }
    }

    /**
     * 初始化组件数据
     */
    private fun initOrderInfo() {
        // Fills the goods header, then shows or hides price rows by state, sets the unit price and
        // computes the first total.
        findViewById<ImageView>(R.id.iv_cover).load(viewModel.goodsInfo?.pictures ?: "")
        findViewById<TextView>(R.id.tv_category).text =
            getCategory(viewModel.goodsInfo?.category ?: "")
        findViewById<TextView>(R.id.tv_name).text = viewModel.goodsInfo?.title
        findViewById<TextView>(R.id.tv_desc).text = viewModel.goodsInfo?.descr
        when (state) {
            // GROUP hides the coupon, price, deposit, quantity and VIP rows, shows the company
            // picker, and shows pprice as the original price.
            FillOrderState.GROUP -> {
                //优惠券
                findViewById<RelativeLayout>(R.id.rl_coupon).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_coupon_price).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_serprice).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_price).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_deposit).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_number).visibility = View.GONE
                findViewById<TextView>(R.id.tv_store).text = viewModel.selectStore?.name
                findViewById<RelativeLayout>(R.id.rl_vip_price).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_select_company).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_original_price).text =
                    viewModel.goodsInfo?.pprice ?: "0"
            }
            // LICENSE hides the store, VIP price, original price and quantity rows. If
            // getGoodInfoPrice throws, the stack trace is printed and the next price text stays
            // unchanged.
            FillOrderState.LICENSE -> {
                findViewById<RelativeLayout>(R.id.rl_select_store).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_vip_price).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_origin_price).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_number).visibility = View.GONE
                findViewById<TextView>(R.id.tv_service_price).text = viewModel.goodsInfo?.serPrice
                try {
                    findViewById<TextView>(R.id.tv_next_price).text = getGoodInfoPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                fetchDataVipMessage()

            }
            // NORMAL shows hprice as the VIP price only when isVip equals "1", and yprice as the
            // original price.
            FillOrderState.NORMAL -> {
                findViewById<RelativeLayout>(R.id.rl_serprice).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_price).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_deposit).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_select_company).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_store).text = viewModel.selectStore?.name
                if (viewModel.isVip != "1") {
                    findViewById<RelativeLayout>(R.id.rl_vip_price).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_vip_price).text =
                        viewModel.goodsInfo?.hprice ?: "0"
                }
                findViewById<TextView>(R.id.tv_original_price).text =
                    viewModel.goodsInfo?.yprice ?: "0"
            }
        }
        // Set for every state; type "4" then hides the deposit row even when the state showed it.
        findViewById<TextView>(R.id.tv_price).text = getGoodInfoPrice()
        if (type == "4") {
            findViewById<RelativeLayout>(R.id.rl_deposit).visibility = View.GONE
        }
        reloadFinalPrice()
    }

    /**
     * 返回分类
     */
    private fun getCategory(type: String): String {
        // Maps known category keys to display labels; any other key is shown unchanged.
        return when (type) {
            "TYPE_TRADEMARK" -> "商标"
            "TYPE_LEASE" -> "企业租赁"
            "TYPE_PATENT" -> "专利"
            "TYPE_LICENSE" -> "公司转让"
            else -> type
        }
    }

    /**
     * 重新计算价格
     */
    private fun reloadFinalPrice() {
        // Points count at 100 per money unit and are capped at what remains after the coupon.
        // Price 50, coupon 10 and 3000 points: 40 > 30, so realScore is 3000 and the final price
        // is 10. With 5000 points: 50 > 40, so realScore is 4000 and the final price is 0.
        val priceTotal = (getPrice())
        val coupons = viewModel.couponPrice.value?.toFloat() ?: 0f
        val score = viewModel.score / 100F
        val priceDiff = priceTotal - coupons
        // The clamped value is only used to cap points; priceFinal still starts from priceDiff and
        // is clamped at the end.
        val priceAfterCoupon = if (priceDiff < 0) 0f else priceDiff
        var realScore = 0
        if (priceAfterCoupon > score) {
            realScore = (score * 100).toInt()
            findViewById<TextView>(R.id.tv_point_price).text =
                "${if (viewModel.isCheckPoint) "-$score" else "0"}"
        } else {
            realScore = (priceAfterCoupon * 100).toInt()
            findViewById<TextView>(R.id.tv_point_price).text =  "${if (viewModel.isCheckPoint) "-$priceAfterCoupon" else "0"}"

        }
        // Points reduce the total only when ticked, but realScore is still computed and stored in
        // point.
        val priceFinal = if (viewModel.isCheckPoint) {
            priceDiff - realScore / 100F
        } else priceDiff - 0

        findViewById<TextView>(R.id.tv_coupon_price).text = "-$coupons"
        findViewById<TextView>(R.id.tv_point).text = "${realScore}积分"
        findViewById<TextView>(R.id.tv_deposit_price).text = viewModel.goodsInfo?.deposit ?: "0"
        // Read by the submit methods, which send it only when points are ticked.
        point = realScore
        val finalPrice = if (priceFinal < 0) 0f else priceFinal
        findViewById<TextView>(R.id.tv_final_price).text = finalPrice.toDouble().round().toString()
        findViewById<TextView>(R.id.tv_final_price_2).text = finalPrice.toDouble().round().toString()
    }

    /**
     * 获取产品价格
     */
    private fun getPrice(): Float = when (state) {
        // GROUP is pprice times quantity. NORMAL is hprice when isVip is "1", otherwise yprice,
        // times quantity. LICENSE ignores quantity and gives serPrice times discount plus the VIP
        // fee: 1000 × 0.8 + 99 = 899.
        FillOrderState.GROUP -> (viewModel.goodsInfo?.pprice?.toFloat()
            ?: 0F) * getSelectNumber()
        FillOrderState.NORMAL -> ((if (viewModel.isVip == "1") (viewModel.goodsInfo?.hprice?.toFloat()
            ?: 0F) else (viewModel.goodsInfo?.yprice?.toFloat()
            ?: 0F)) * getSelectNumber())

        FillOrderState.LICENSE -> ((viewModel.goodsInfo?.serPrice?.toFloat()
            ?: 0F) * (getDiscount()) + getVipFee())
    }

    /**
     * The discount applies when VIP is chosen or the user is supreme, but the fee applies only
     * when chosen, so a supreme member gets the discount without the fee.
     */
    private fun getDiscount(): Float = if (viewModel.isSelectVip.value == 1||isSupremeVip) viewModel.discount else 1F
    private fun getVipFee(): Float = if (viewModel.isSelectVip.value == 1) viewModel.vipPrice else 0F

    /**
     * Assumes goodsNumber already holds a value.
     */
    private fun getSelectNumber() = viewModel.goodsNumber.value!!

    /**
     * Points spendable as of the last reloadFinalPrice call.
     */
    private var point = 0

    /**
     * LICENSE uses price, other states use yprice, both passed through rounding(), with "0" when
     * missing.
     */
    private fun getGoodInfoPrice() =
        if (isLicense) viewModel.goodsInfo?.price?.rounding() ?: "0" else viewModel.goodsInfo?.yprice?.rounding()
            ?: "0"

    /**
     * 选择优惠券
     */
    private fun selectCoupon() {
        // Opens the picker only when is_use_coupon is 1 and the goods id is set; the result
        // returns under REQUEST_SELECT_COUPON.
        if (viewModel.goodsInfo?.is_use_coupon == 1) {
            viewModel.id?.let {
                ActivityUtils.startStoreCouponActivity(
                    this, it, viewModel.selectStore?.id ?: "0", type ?: "", REQUEST_SELECT_COUPON
                )
            }
        } else {
            normalToast("此产品不可使用优惠券")
        }
    }

    /**
     * When the deleted company is the selected one, the selection is cleared and the label reset.
     * The list is then always refetched, which may auto-select a single remaining company.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CompanyDeleteEvent) {
        if (viewModel.selectCompany != null && event.id == viewModel.selectCompany) {
            viewModel.selectCompany = null
            findViewById<TextView>(R.id.tv_company).text = getString(R.string.select_company)
        }
        fetchCompanyData()
    }

    /**
     * Paired with onDestroy, so onMessageEvent receives events only while the activity exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
