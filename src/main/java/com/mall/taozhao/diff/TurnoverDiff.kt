package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.TurnoverData

/**
 * Rows are keyed by title and deal time (turnovers carry no id); contents compare the whole data class.
 */
class TurnoverDiff : DiffUtil.ItemCallback<TurnoverData>() {
    override fun areItemsTheSame(oldItem: TurnoverData, newItem: TurnoverData): Boolean {
        return oldItem.title == newItem.title && oldItem.endtime == newItem.endtime
    }

    override fun areContentsTheSame(oldItem: TurnoverData, newItem: TurnoverData): Boolean {
        return oldItem == newItem
    }
}
