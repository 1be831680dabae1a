/*
 * Binds coupon rows that reuse the item_my_coupon layout, filling in price, threshold, store,
 * expiry, scope and title. It blanks the nickname field, which this list has no data for. The
 * row's t_type picks one color through getShadowColor, and that color tints both the shadow and
 * the coupon outline.
 */
package com.mall.taozhao.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lihang.ShadowLayout
import com.mall.taozhao.R
import com.mall.taozhao.ext.rounding
import com.mall.taozhao.ext.time5
import com.mall.taozhao.repos.bean.CouponData
import com.mall.taozhao.view.CouponView

class SelectStoreCouponAdapter(data:MutableList<CouponData>?): BaseQuickAdapter<CouponData,BaseViewHolder>(R.layout.item_my_coupon,data) {

    override fun convert(holder: BaseViewHolder, item: CouponData) {
        // Nullable store, category and title fall back to empty text, so those labels show only
        // their fixed prefixes when the data is missing. The nickname is set to empty on every
        // bind, so recycled rows never keep text left over from another use.
        holder.setText(R.id.tv_coupon_price,"¥${item.amount?.rounding()}")
            .setText(R.id.tv_use_condition,"满${item.use_price?.rounding()}元可用")
            .setText(R.id.tv_coupon_store,"可用门店：${item.store?:""}")
            .setText(R.id.tv_valid_period,"有效期至：${item.expired.time5()}")
            .setText(R.id.tv_coupon_using,"适用范围：${item.category?:""}")
            .setText(R.id.tv_coupon_title,item.title?:"")
            .setText(R.id.tv_nickname,"")


        // Computing the color once keeps the shadow and the coupon paint the same.
        val color = getShadowColor(item.t_type)
        holder.getView<ShadowLayout>(R.id.shadow_view).setmShadowColor(color)
        holder.getView<CouponView>(R.id.coupon_view).setPaintColor(color)
    }

    /**
     * t_type values 0 to 5 select their own color, and anything else reuses the license color from
     * type 1.
     */
    private fun getShadowColor(t_type:Int):Int = when(t_type){
        0 -> ContextCompat.getColor(context, R.color.color_coupon_all)
        1 -> ContextCompat.getColor(context, R.color.color_coupon_license)
        2 -> ContextCompat.getColor(context, R.color.color_coupon_patent)
        3 -> ContextCompat.getColor(context, R.color.color_coupon_trademark)
        4 -> ContextCompat.getColor(context, R.color.color_coupon_lease)
        5 -> ContextCompat.getColor(context, R.color.color_coupon_tax)
        else -> ContextCompat.getColor(context, R.color.color_coupon_license)
    }
}
