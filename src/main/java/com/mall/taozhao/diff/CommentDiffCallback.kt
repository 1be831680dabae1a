package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.GoodsCommentData

/**
 * Rows are keyed by author and time (comments carry no id); contents compare the whole data class.
 */
class CommentDiffCallback : DiffUtil.ItemCallback<GoodsCommentData>() {
    override fun areItemsTheSame(oldItem: GoodsCommentData, newItem: GoodsCommentData): Boolean {
        return oldItem.nickname == newItem.nickname && oldItem.createtime == newItem.createtime
    }

    override fun areContentsTheSame(oldItem: GoodsCommentData, newItem: GoodsCommentData): Boolean {
        return oldItem == newItem
    }
}
