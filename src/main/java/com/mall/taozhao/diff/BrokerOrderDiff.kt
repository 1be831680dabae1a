/*
 * Lets DiffUtil track order rows by id between list submissions.
 */
package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.BrokerOrderData

class BrokerOrderDiff : DiffUtil.ItemCallback<BrokerOrderData>() {
    override fun areItemsTheSame(oldItem: BrokerOrderData, newItem: BrokerOrderData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: BrokerOrderData, newItem: BrokerOrderData): Boolean {
        // Only status is compared, so a status change alone triggers rebinding.
        return oldItem.status == newItem.status
    }
}
