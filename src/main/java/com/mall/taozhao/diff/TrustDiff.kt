package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.TrustData

/**
 * Rows are keyed by entrustment id; contents compare the whole data class.
 */
class TrustDiff : DiffUtil.ItemCallback<TrustData>() {
    override fun areItemsTheSame(oldItem: TrustData, newItem: TrustData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: TrustData, newItem: TrustData): Boolean {
        return oldItem == newItem
    }
}
