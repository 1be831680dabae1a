package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.MoneyRecordData

/**
 * Rows are keyed by record id; contents compare the whole data class.
 */
class MoneyRecordDiff : DiffUtil.ItemCallback<MoneyRecordData>() {
    override fun areItemsTheSame(oldItem: MoneyRecordData, newItem: MoneyRecordData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MoneyRecordData, newItem: MoneyRecordData): Boolean {
        return oldItem == newItem
    }
}
