/*
 * Binds dispatched-coupon records to item_coupon_record rows, with paging through LoadMoreModule.
 * The texts come straight from DispatchCouponData, with expired formatted by the time extension.
 * The type passed at construction picks the colour: type "1" colours each coupon by its t_type,
 * and any other type paints every row with color_coupon_unuse.
 */
package com.mall.taozhao.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import com.mall.taozhao.R
import com.mall.taozhao.ext.time
import com.mall.taozhao.repos.bean.DispatchCouponData
import com.mall.taozhao.view.CouponView

class CouponRecordAdapter(list: MutableList<DispatchCouponData>?, val type: String) :
    BaseQuickAdapter<DispatchCouponData, BaseViewHolder>(R.layout.item_coupon_record, list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: DispatchCouponData) {
        holder.setText(R.id.tv_title, item.category)
            .setText(R.id.tv_balance, "¥${item.amount}")
            .setText(R.id.tv_store_name, item.store)
            .setText(R.id.tv_recipients, "领券人：${item.nickname}")
            .setText(R.id.tv_use_condition, "满${item.use_price}元可用")
            .setText(R.id.tv_valid_period, "有效期至${item.expired.time()}")
        // The same colour goes to both the ShadowLayout shadow and the CouponView paint, so the
        // card and its outline match.
        if (type == "1") {
            val shadowColor = getShadowColor(item.t_type)
            holder.getView<ShadowLayout>(R.id.shadow_layout).setmShadowColor(shadowColor)
            holder.getView<CouponView>(R.id.coupon_view).setPaintColor(shadowColor)
        } else {
            val defaultColor = ContextCompat.getColor(context, R.color.color_coupon_unuse)
            holder.getView<ShadowLayout>(R.id.shadow_layout).setmShadowColor(defaultColor)
            holder.getView<CouponView>(R.id.coupon_view).setPaintColor(defaultColor)
        }
    }

    /**
     * Maps t_type 0 to 5 to a coupon colour; for example, 3 gives color_coupon_trademark. Any
     * other value falls back to the colour used for 1, color_coupon_license.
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
