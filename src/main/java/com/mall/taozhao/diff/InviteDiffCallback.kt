package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.InviteData

/**
 * Rows are keyed by invitee id; contents compare the whole data class.
 */
class InviteDiffCallback : DiffUtil.ItemCallback<InviteData>() {
    override fun areItemsTheSame(oldItem: InviteData, newItem: InviteData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: InviteData, newItem: InviteData): Boolean {
        return oldItem == newItem
    }
}
