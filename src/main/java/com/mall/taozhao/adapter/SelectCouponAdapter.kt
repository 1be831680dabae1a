/*
 * Binds coupon rows for a selection list, filling in price, category, store, use threshold, expiry
 * and remaining stock, plus a radio for the item's isSelect flag. getShadowColor picks one color
 * from t_type and applies it to both the shadow and the coupon outline. Alongside the full bind, a
 * payload bind refreshes only the radio. This lets a selection change redraw the check state
 * without rebinding the rest of the row.
 */
package com.mall.taozhao.adapter

import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import com.mall.taozhao.R
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.ext.time
import com.mall.taozhao.repos.bean.DispatchCouponData
import com.mall.taozhao.view.CouponView

class SelectCouponAdapter(data:MutableList<DispatchCouponData>,val type:Int): BaseQuickAdapter<DispatchCouponData,BaseViewHolder>(R.layout.item_select_coupon,data) {

    override fun convert(holder: BaseViewHolder, item: DispatchCouponData) {
        // Remaining stock is quantity minus received over quantity; quantity 100 with received 30
        // shows 剩余70/100.
        holder.setText(R.id.tv_coupon_price,"\u00A5${item.amount.rounding()}")
                .setText(R.id.tv_coupon_name,item.category)
                .setText(R.id.tv_coupon_store,item.store)
                .setText(R.id.tv_use_condition,"满${item.use_price.rounding()}元可用")
                .setText(R.id.tv_valid_period,"有效期至${item.expired.time()}")
                .setText(R.id.tv_surplus,"剩余${item.quantity-item.received}/${item.quantity}")
                .setTextColor(R.id.tv_used,ContextCompat.getColor(context,R.color.white))

        // The full bind also sets the radio, so rows that are scrolled in and rebound show the
        // current selection.
        holder.getView<RadioButton>(R.id.radio).isChecked = item.isSelect

        // The same color is used for both views, so the shadow and the drawn coupon always match.
        val color = getShadowColor(item.t_type)

        holder.getView<ShadowLayout>(R.id.shadow_view).setmShadowColor(color)
        holder.getView<CouponView>(R.id.coupon_view).setPaintColor(color)
    }

    /**
     * When payloads are present, only the radio is updated and every other view keeps its earlier
     * values. With an empty list, this override does nothing.
     */
    override fun convert(holder: BaseViewHolder, item: DispatchCouponData, payloads: List<Any>) {
        if(payloads.isNotEmpty()){
            holder.getView<RadioButton>(R.id.radio).isChecked = item.isSelect
            Success(Unit)
        }else{
            OtherWise
        }
    }

    /**
     * Types 0 to 5 each map to a color resource; any other value, such as 9, falls back to the
     * license color, the same as type 1.
     */
    private fun getShadowColor(tType: Int): Int {
        return when (tType) {
            0 -> ContextCompat.getColor(context, R.color.color_coupon_all)
            1 -> ContextCompat.getColor(context, R.color.color_coupon_license)
            2 -> ContextCompat.getColor(context, R.color.color_coupon_patent)
            3 -> ContextCompat.getColor(context, R.color.color_coupon_trademark)
            4 -> ContextCompat.getColor(context, R.color.color_coupon_lease)
            5 -> ContextCompat.getColor(context, R.color.color_coupon_tax)
            else -> ContextCompat.getColor(context, R.color.color_coupon_license)
        }
    }
}
