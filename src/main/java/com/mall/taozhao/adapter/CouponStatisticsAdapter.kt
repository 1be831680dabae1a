/*
 * Shows per-coupon statistics in item_coupon rows: amount, usage threshold, category, counts of
 * coupons granted and used, the remainder and the expiry date. Each card's shadow and header
 * background take one colour picked from t_type. LoadMoreModule adds paging.
 */
package com.mall.taozhao.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import com.mall.taozhao.R
import com.mall.taozhao.ext.time
import com.mall.taozhao.repos.bean.DispatchCouponData

class CouponStatisticsAdapter(list: MutableList<DispatchCouponData>?) :
    BaseQuickAdapter<DispatchCouponData, BaseViewHolder>(R.layout.item_coupon, list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: DispatchCouponData) {
        // The remainder is quantity minus received; for example, 100 issued and 30 received shows
        // 70. It is not clamped, so it goes negative if received exceeds quantity.
        holder.setText(R.id.tv_balance, "¥${item.amount}")
            .setText(R.id.tv_use_condition, "满${item.use_price}元可用")
            .setText(R.id.tv_title, item.category)
            .setText(R.id.tv_grant, item.received.toString())
            .setText(R.id.tv_used, item.used.toString())
            .setText(R.id.tv_surplus, (item.quantity-item.received).toString())
            .setText(R.id.tv_valid_period, "有效期至${item.expired.time()}")
        val shadowColor = getShadowColor(item.t_type)
        holder.getView<ShadowLayout>(R.id.shadow_layout)
            .setmShadowColor(shadowColor)
        holder.getView<ConstraintLayout>(R.id.cl_header).setBackgroundColor(shadowColor)
    }

    /**
     * Uses the same t_type mapping as CouponRecordAdapter: 0 to 5 each pick their own colour, and
     * anything else uses color_coupon_license.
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
