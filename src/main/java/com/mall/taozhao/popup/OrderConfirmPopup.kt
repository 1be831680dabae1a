/*
 * A bottom sheet that confirms an order for one goods item in either group-buy or single-buy form.
 * onCreate inflates one of two ViewStubs in popup_group_order based on isGroup, then fills the
 * shared title, store name and image. Confirm dismisses the sheet and posts an OrderConfirmEvent
 * carrying isGroup on the default EventBus, so subscribers learn which purchase mode was chosen.
 * Each init method inflates its stub before it looks up the price views.
 */
package com.mall.taozhao.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.mall.taozhao.R
import com.mall.taozhao.event.OrderConfirmEvent
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.repos.bean.GoodsInfo
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.clickWithTrigger
import org.greenrobot.eventbus.EventBus

@SuppressLint("SetTextI18n")
class OrderConfirmPopup(
    context: Context,
    private val goodsInfo: GoodsInfo,
    private val storeName: String,
    private val isGroup: Boolean
) :
    BottomPopupView(context) {

    /**
     * Only one stub is inflated per popup, and this happens before the shared views are filled.
     */
    override fun onCreate() {
        if (isGroup) {
            initLayoutWithGroupBuy()
        } else {
            initLayoutWithSingleBuy()
        }
        val image = findViewById<ImageView>(R.id.iv_img)
        val title = findViewById<TextView>(R.id.goods_title)
        val tvStore = findViewById<TextView>(R.id.tv_store_name)
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        title.text = goodsInfo.title
        tvStore.text = storeName
        tvConfirm.clickWithTrigger {
            dismiss()
            EventBus.getDefault().post(OrderConfirmEvent(isGroup = isGroup))
        }
        ImageLoader.loadImage(context, goodsInfo.pictures, image)
    }

    private fun initLayoutWithSingleBuy() {
        findViewById<ViewStub>(R.id.vs_single_buy).inflate()
        val tvPrice = findViewById<TextView>(R.id.tv_price)
        val tvSellPrice = findViewById<TextView>(R.id.tv_sell_price)
        // yprice is shown alone, while hprice gets 元 and the unit appended after its rounded
        // value.
        tvPrice.text = goodsInfo.yprice.rounding()
        tvSellPrice.text = "${goodsInfo.hprice.rounding()}元${goodsInfo.unit}"
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_group_order
    }

    private fun initLayoutWithGroupBuy() {
        findViewById<ViewStub>(R.id.vs_group_buy).inflate()
        val person = findViewById<TextView>(R.id.tv_person)
        val tvPrice = findViewById<TextView>(R.id.tv_price)
        val tvDelPrice = findViewById<TextView>(R.id.tv_del_price)
        val paint = tvDelPrice.paint
        paint.isAntiAlias = true
        // Strikethrough is added to the existing paint flags, keeping the anti-alias flag set just
        // above.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // For example, a pnums of 3 shows "3人团".
        person.text = "${goodsInfo.pnums}人团"
        // The struck-through text shows the rounded yprice with 元 and the unit, next to the group
        // price.
        tvDelPrice.text = "${goodsInfo.yprice.rounding()}元${goodsInfo.unit}"
        // This method runs only when isGroup is true, so the pprice branch is the one taken here.
        tvPrice.text =
            "${if (isGroup) goodsInfo.pprice.rounding() else goodsInfo.yprice.rounding()}元${goodsInfo.unit}"
    }

}
