package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.InformationData

/**
 * Rows are keyed by article id; contents compare the whole data class.
 */
class InformationDiff : DiffUtil.ItemCallback<InformationData>() {
    override fun areItemsTheSame(oldItem: InformationData, newItem: InformationData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: InformationData, newItem: InformationData): Boolean {
        return oldItem == newItem
    }
}
