/*
 * Binds CouponData items into item_home_coupon rows with load-more support. convert writes the
 * amount, use condition, store, expiry, scope and title texts. One colour chosen by getShadowColor
 * from t_type tints both the ShadowLayout shadow and the CouponView paint. The expired marker is
 * toggled from the expiry time against the current clock.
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

class HomeCouponAdapter(list: MutableList<CouponData>?) :
    BaseQuickAdapter<CouponData, BaseViewHolder>(R.layout.item_home_coupon, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CouponData) {
        // tv_used shows one of two fixed texts depending on received, and the last step of convert
        // always paints it white.
        holder.setText(R.id.tv_amount, "¥" + item.amount?.rounding())
            .setText(R.id.tv_use_condition, "满" + item.use_price?.rounding() + "元可用")
            .setText(R.id.tv_store_name, "可用门店：" + item.store)
            .setText(R.id.tv_period, "有效期至：" + item.expired.time5())
            .setText(R.id.tv_scope, "适用范围：" + item.category)
            .setText(R.id.tv_coupon_title, item.title)
            .setText(R.id.tv_used,  if (!item.received) "立即领取" else "已领取")
            .setText(R.id.tv_nickname, "")
        // tv_nickname is cleared first, so a recycled row loses an earlier issuer name. It is
        // refilled with a prefix only when nickname is non-null and non-empty.
        item.nickname?.let {
            if (it.isNotEmpty())
                holder.setText(R.id.tv_nickname, "发券人：" + item.nickname)
        }
        // The same colour feeds the shadow and the coupon shape, so both always match for a given
        // type.
        val color = getShadowColor(item.t_type)
        holder.getView<ShadowLayout>(R.id.slRank).setmShadowColor(color)
        val imgOverdue = holder.getView<ImageView>(R.id.iv_expired)
        // expired is multiplied by 1000 to put it in milliseconds, like currentTimeMillis. The
        // marker is hidden only when TimeUtils.equation returns more than 3, so a result of 3 or
        // less shows it.
        imgOverdue.visibility = if (TimeUtils.equation(System.currentTimeMillis(), item.expired * 1000L) > 3) View.GONE else View.VISIBLE
        val mCouponView = holder.getView<CouponView>(R.id.coupon_view)
        mCouponView.setPaintColor(color)
        holder.setTextColor(R.id.tv_used, ContextCompat.getColor(context, R.color.white))
    }

    /**
     * t_type values 0 to 5 each map to their own colour resource. Any other value, such as -1 or
     * 6, falls back to the same colour as type 1.
     */
    private fun getShadowColor(tType: Int): Int = when (tType) {
            0 -> ContextCompat.getColor(context, R.color.color_coupon_all)
            1 -> ContextCompat.getColor(context, R.color.color_coupon_license)
            2 -> ContextCompat.getColor(context, R.color.color_coupon_patent)
            3 -> ContextCompat.getColor(context, R.color.color_coupon_trademark)
            4 -> ContextCompat.getColor(context, R.color.color_coupon_lease)
            5 -> ContextCompat.getColor(context, R.color.color_coupon_tax)
            else -> ContextCompat.getColor(context, R.color.color_coupon_license)
        }

}
