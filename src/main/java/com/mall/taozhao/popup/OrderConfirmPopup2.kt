/*
 * Shows a bottom sheet for confirming a goods order. It fills the goods, store and price fields
 * from a GoodsInfo, lists the chosen brokers as inflated rows, and passes the user's actions out
 * through OnOrderConfirmListener. Callers may set goods, brokers and buy style before or after the
 * sheet is created: the setters update the views once they exist, and onCreate replays both once
 * the views are found. The StoreInfo given to onBuyNow is rebuilt on each initView, and
 * refreshBrokerView writes the broker ids into whichever StoreInfo is current, so brokers must be
 * applied after goods.
 */
package com.mall.taozhao.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.mall.taozhao.R
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.bean.GoodsInfo
import com.mall.taozhao.repos.bean.SelectBroker
import com.mall.taozhao.repos.bean.StoreInfo
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger

class OrderConfirmPopup2(context: Context) : BottomPopupView(context) {
    private var tvStoreGoodsName: TextView? = null
    private var tvGoodsDesc: TextView? = null
    private var tvStoreName: TextView? = null
    private var tvStoreAddress: TextView? = null
    private var tvDistance: TextView? = null
    private var tvSellNumber: TextView? = null
    private var tvPrice: TextView? = null
    private var tvUnit: TextView? = null
    private var viewBroker: View? = null
    private var tvBuyNow: TextView? = null
    private var llSelect: LinearLayout? = null
    private var goodsInfo:GoodsInfo?=null
    /**
     * The last non-null list from setBrokersInfo; each entry becomes one row in llSelect.
     */
    private var brokerList:ArrayList<SelectBroker>?=null
    /**
     * Created only by initView from goodsInfo, so it stays null until goods are set.
     */
    private var storeInfo:StoreInfo?=null
    /**
     * A value of 1 shows pprice; any other value picks hprice or yprice by VIP status.
     */
    private var buyStyle=0
    var callback: OnOrderConfirmListener? = null
    /**
     * Backed by the stored preference with an empty default; only the exact value "1" counts as
     * VIP.
     */
    var isVip by Preference("PRE_USER_IS_VIP", "")

    override fun onCreate() {
        super.onCreate()
        tvStoreGoodsName = findViewById(R.id.tv_store_goods_name)
        tvGoodsDesc = findViewById(R.id.tv_goods_desc)
        tvStoreName = findViewById(R.id.tv_store_name)
        tvStoreAddress = findViewById(R.id.tv_store_address)
        tvDistance = findViewById(R.id.tv_distance)
        tvPrice = findViewById(R.id.tv_price)
        tvUnit = findViewById(R.id.tv_unit)
        viewBroker = findViewById(R.id.view_broker)
        tvBuyNow = findViewById(R.id.tv_buy_now)
        tvSellNumber = findViewById(R.id.tv_sell_number)
        llSelect = findViewById(R.id.ll_select)

        // Tapping the broker area asks the caller to pick a broker for the goods' storeId, and
        // does nothing before goods are set.
        viewBroker?.clickWithTrigger {
            if(goodsInfo!=null){
                callback?.onSelectBroker(goodsInfo!!.storeId)
            }

        }

        // Buying goes through only with a StoreInfo whose brokerIds is non-empty; otherwise the
        // caller is asked to pick a broker and a toast prompt is shown.
        tvBuyNow?.clickWithTrigger {
            if(storeInfo!=null){
                if(storeInfo!!.brokerIds.isNullOrEmpty()){
                    if(goodsInfo!=null){
                        callback?.onSelectBroker(goodsInfo!!.storeId)
                    }
                    "请选择经纪人".normalToast()
                }else{
                    callback?.onBuyNow(storeInfo,goodsInfo,buyStyle)
                }
            }
        }

        initView()

        // Runs after initView so that the ids land on the StoreInfo that initView has just
        // created.
        if(brokerList!=null&&!brokerList!!.isEmpty()){
            refreshBrokerView()
        }
    }

    fun setOnOrderConfirmListener(callback: OnOrderConfirmListener) {
        this.callback = callback
    }

    /**
     * Null is ignored and keeps the previous goods; a new value replaces storeInfo, so broker ids
     * written earlier stay on the old object.
     */
    fun setGoodsInfo(goodsInfo: GoodsInfo?) {
        if(goodsInfo!=null){
            this.goodsInfo=goodsInfo
            initView()
        }
    }

    /**
     * Null is ignored; an empty list is stored but leaves the broker rows unchanged.
     */
    fun setBrokersInfo(brokerList: ArrayList<SelectBroker>?) {
        if(brokerList!=null){
            this.brokerList=brokerList
            refreshBrokerView()
        }
    }

    private fun refreshBrokerView(){
        if(brokerList!=null){
            if(!brokerList!!.isEmpty()){
                val ids=ArrayList<String>()
                //添加之前移除所有
                llSelect?.removeAllViews()
                brokerList?.forEach {
                    ids.add(it.brokerId)
                    val brokerView=constructBrokerView(it)
                    llSelect?.addView(brokerView)
                }
                // The list's toString has its first brackets removed to form a comma-separated
                // string, e.g. ids 7 and 9 give "[7, 9]" and then "7, 9". Nothing is recorded
                // while storeInfo is null.
                storeInfo?.brokerIds=ids.toString().replaceFirst("[","").replaceFirst("]","")
            }

        }

    }

    private fun initView(){
        if(goodsInfo!=null){
            tvStoreGoodsName?.text=goodsInfo!!.title
            tvGoodsDesc?.text=goodsInfo!!.descr
            tvStoreName?.text=goodsInfo!!.storeName
            tvStoreAddress?.text=goodsInfo!!.storeAddress
            tvDistance?.text=goodsInfo!!.storeDistance
            tvSellNumber?.text="已售"+goodsInfo!!.dealNumber
            tvPrice?.text=goodsInfo!!.yprice
            tvUnit?.text=goodsInfo!!.unit
            // For example, buyStyle 0 with isVip "1" shows hprice, and buyStyle 1 shows pprice
            // regardless of VIP status.
            if(buyStyle==1){
                tvPrice?.text=goodsInfo!!.pprice
            }else{
                if(isVip=="1"){
                    tvPrice?.text=goodsInfo!!.hprice
                }else{
                    tvPrice?.text=goodsInfo!!.yprice
                }
            }

            storeInfo= StoreInfo(goodsInfo!!.storeId, goodsInfo!!.storeName, "")

        }

    }

    /**
     * The row is inflated against llSelect without being attached, so it takes that parent's
     * layout params and the caller adds it. Tapping the row opens that broker's detail screen.
     */
    private fun constructBrokerView(broker: SelectBroker): View {
        val brokerView: View = LayoutInflater.from(context).inflate(
            R.layout.select_broker,
            llSelect,
            false
        )
        val avatar:ImageView=brokerView.findViewById(R.id.iv_avatar)
        val name=brokerView.findViewById<TextView>(R.id.tx_nike_name)
        name.text=broker.name
        ImageLoader.loadImage(context, broker.avatar, avatar)

        brokerView.setOnClickListener {
            ActivityUtils.startBrokerDetailActivity(context,broker.brokerId)
        }
        return brokerView
    }

    /**
     * Only stores the style; the price changes on the next initView, from setGoodsInfo or
     * onCreate.
     */
    fun setBuyStyle(style:Int){
        buyStyle=style

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_order_confirm_2
    }

    interface OnOrderConfirmListener {
        fun onSelectBroker(id:String)
        fun onBuyNow(storeInfo:StoreInfo?,goodsInfo:GoodsInfo?,style:Int)
    }
}
