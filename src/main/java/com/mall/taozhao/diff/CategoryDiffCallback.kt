package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.CategoryGoodsData

/**
 * Rows are keyed by goods id; contents compare the whole data class.
 */
class CategoryDiffCallback : DiffUtil.ItemCallback<CategoryGoodsData>() {
    override fun areItemsTheSame(oldItem: CategoryGoodsData, newItem: CategoryGoodsData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CategoryGoodsData, newItem: CategoryGoodsData): Boolean {
        return oldItem == newItem
    }
}
