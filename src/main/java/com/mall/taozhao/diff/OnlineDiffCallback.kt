/*
 * Lets DiffUtil match group online rows by id.
 */
package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.GroupOnlineData

class OnlineDiffCallback : DiffUtil.ItemCallback<GroupOnlineData>() {
    override fun areItemsTheSame(oldItem: GroupOnlineData, newItem: GroupOnlineData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: GroupOnlineData, newItem: GroupOnlineData): Boolean {
        // Contents count as equal while user_id is unchanged, so only a user_id change rebinds a
        // row.
        return oldItem.user_id == newItem.user_id
    }
}
