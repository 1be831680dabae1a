package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.MessageUserData

/**
 * Rows are keyed by user id; contents compare the whole data class.
 */
class UserDiffCallBack : DiffUtil.ItemCallback<MessageUserData>() {
    override fun areItemsTheSame(oldItem: MessageUserData, newItem: MessageUserData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MessageUserData, newItem: MessageUserData): Boolean {
        return oldItem == newItem
    }
}
