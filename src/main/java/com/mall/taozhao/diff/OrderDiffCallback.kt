package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.OrderData

/**
 * Rows are keyed by order id; contents compare the whole data class.
 */
class OrderDiffCallback : DiffUtil.ItemCallback<OrderData>() {
    override fun areItemsTheSame(oldItem: OrderData, newItem: OrderData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: OrderData, newItem: OrderData): Boolean {
        return oldItem == newItem
    }
}
