/*
 * Binds CouponData to the item_my_coupon card and styles it by the list type given at
 * construction. Type "1" colours the card by the coupon's t_type and decides whether to show the
 * expiry mark, while any other type greys the card with the unused colour. Every text field is set
 * on each bind, including a blank nickname, so reused rows never show stale text.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import com.mall.taozhao.R
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.ext.time5
import com.mall.taozhao.repos.bean.CouponData
import com.mall.taozhao.utils.TimeUtils
import com.mall.taozhao.view.CouponView

class MyCouponAdapter(
    data: MutableList<CouponData>?,
    val type: String
) : BaseQuickAdapter<CouponData, BaseViewHolder>(R.layout.item_my_coupon, data), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: CouponData) {
        // amount and use_price are nullable; a null value prints as "null" inside these templates,
        // since ?. yields null.
        holder.setText(R.id.tv_coupon_price, "¥${item.amount?.rounding()}")
            .setText(R.id.tv_use_condition, "满${item.use_price?.rounding()}元可用")
            .setText(R.id.tv_coupon_store, "可用门店：${item.store}")
            .setText(R.id.tv_coupon_time, "有效期至：${item.expired.time5()}")
            .setText(R.id.tv_coupon_type, "适用范围：${item.category}")
            .setText(R.id.tv_coupon_title, item.title)
            .setText(R.id.tv_used, getUserText())
            .setText(R.id.tv_nickname, "")
        // The issuer line appears only for a non-null, non-empty nickname; otherwise the blank set
        // above stays.
        item.nickname?.apply {
            if (this.isNotEmpty()) {
                holder.setText(R.id.tv_nickname, "发券人：${item.nickname}")
            }
        }
        // Any type other than "1", e.g. "2" or "3", takes the greyed styling for shadow, texts and
        // coupon shape.
        if (type != "1") {
            val color = ContextCompat.getColor(context, R.color.color_coupon_unuse)
            holder.getView<ShadowLayout>(R.id.sl_root).setmShadowColor(color)
            holder.setTextColor(R.id.tv_coupon_title, color)
                .setTextColor(R.id.tv_coupon_store, color)
                .setTextColor(R.id.tv_coupon_title, color)
                .setTextColor(R.id.tv_coupon_type, color)
                .setTextColor(R.id.tv_coupon_time, color)
                .setTextColor(R.id.tv_used, ContextCompat.getColor(context, R.color.white))
            holder.getView<CouponView>(R.id.coupon_view).setPaintColor(color)
        } else {
            // The card, shadow and coupon shape all share the colour picked from t_type.
            val color = getShadowColor(item.t_type)
            holder.getView<ShadowLayout>(R.id.sl_root).setmShadowColor(color)
            val time = System.currentTimeMillis()
            // expired is multiplied by 1000, treating it as seconds against the millisecond clock;
            // the mark is hidden only when TimeUtils.equation of now and expiry is above 3.
            holder.getView<ImageView>(R.id.iv_expired).visibility = if (TimeUtils.equation(time, item.expired * 1000L) > 3) {
                View.GONE
            } else {
                View.VISIBLE
            }
            holder.getView<CouponView>(R.id.coupon_view).setPaintColor(color)
            holder.setTextColor(R.id.tv_used, ContextCompat.getColor(context, R.color.white))
        }

    }

    /**
     * t_type 0 to 5 each map to their own colour; any other value, e.g. 7, falls back to the
     * colour used for 1.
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

    /**
     * The button label follows the list type: "1" use now, "2" used, "3" expired, and any other
     * type gives an empty label.
     */
    private fun getUserText(): String {
        return when (type) {
            "1" -> "立即使用"
            "2" -> "已使用"
            "3" -> "已失效"
            else -> ""
        }
    }
}
