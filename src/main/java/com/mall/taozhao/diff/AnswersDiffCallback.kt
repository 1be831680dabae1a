package com.mall.taozhao.diff

import androidx.recyclerview.widget.DiffUtil
import com.mall.taozhao.repos.bean.Question

/**
 * Rows are keyed by question id; contents compare the whole data class.
 */
class AnswersDiffCallback : DiffUtil.ItemCallback<Question>() {
    override fun areItemsTheSame(oldItem: Question, newItem: Question): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Question, newItem: Question): Boolean {
        return oldItem == newItem
    }
}
