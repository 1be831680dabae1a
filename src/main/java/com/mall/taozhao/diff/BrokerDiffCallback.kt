/*
 * Matches broker rows across list updates by user_id, so DiffUtil can work out moves, inserts and
 * removals.
 */
package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.BrokerData

class BrokerDiffCallback : DiffUtil.ItemCallback<BrokerData>() {
    override fun areItemsTheSame(oldItem: BrokerData, newItem: BrokerData): Boolean {
        return oldItem.user_id == newItem.user_id
    }

    override fun areContentsTheSame(oldItem: BrokerData, newItem: BrokerData): Boolean {
        // A matched row rebinds only when name, full_name or avatar differs; other fields are
        // ignored.
        return oldItem.name == newItem.name
                && oldItem.full_name == newItem.full_name
                && oldItem.name == newItem.name
                && oldItem.avatar == newItem.avatar
    }
}
