/*
 * Guides DiffUtil in updating a coupon list, where rows are matched by id.
 */
package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.CouponData

class CouponDiffCallback : DiffUtil.ItemCallback<CouponData>() {
    override fun areItemsTheSame(oldItem: CouponData, newItem: CouponData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CouponData, newItem: CouponData): Boolean {
        // A matched coupon rebinds when its expired flag, amount or use_price differs; other
        // fields are ignored.
        return oldItem.expired == newItem.expired
                && oldItem.amount == newItem.amount
                && oldItem.use_price == newItem.use_price
    }
}
