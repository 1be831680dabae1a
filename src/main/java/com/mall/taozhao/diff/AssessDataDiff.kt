/*
 * Tells a DiffUtil-driven list which assessment rows are the same entry, matched by broker_id, and
 * when a row needs rebinding.
 */
package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.AssessData

class AssessDataDiff : DiffUtil.ItemCallback<AssessData>() {
    override fun areItemsTheSame(oldItem: AssessData, newItem: AssessData): Boolean {
        return oldItem.broker_id == newItem.broker_id
    }

    override fun areContentsTheSame(oldItem: AssessData, newItem: AssessData): Boolean {
        // Only comment is compared, so a change to any other field leaves the row unrebound.
        return oldItem.comment == newItem.comment
    }
}
