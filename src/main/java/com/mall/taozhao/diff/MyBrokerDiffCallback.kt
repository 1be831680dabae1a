/*
 * Matches the user's broker rows by borker_id across list updates for DiffUtil.
 */
package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.MyBrokerData

class MyBrokerDiffCallback : DiffUtil.ItemCallback<MyBrokerData>() {
    override fun areItemsTheSame(oldItem: MyBrokerData, newItem: MyBrokerData): Boolean {
        return oldItem.borker_id == newItem.borker_id
    }

    override fun areContentsTheSame(oldItem: MyBrokerData, newItem: MyBrokerData): Boolean {
        // Rebinds a matched row only when full_name, avatar or store_name differs.
        return oldItem.full_name == newItem.full_name
                && oldItem.avatar == newItem.avatar
                && oldItem.store_name == newItem.store_name
    }
}
