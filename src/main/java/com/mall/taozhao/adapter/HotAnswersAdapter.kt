/*
 * Binds Question items into item_hot_answers rows with load-more support. An isBroker flag, set
 * from outside, decides whether an answer entry is shown for questions that have no answers yet.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.Question

class HotAnswersAdapter(list: MutableList<Question>?) :
    BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_hot_answers, list), LoadMoreModule {

    private var isBroker = false

    override fun convert(holder: BaseViewHolder, item: Question) {
        holder.setText(R.id.tv_answers_title, item.content)
            .setText(R.id.tv_category, item.tags)
            .setText(R.id.tv_answers_count, item.anum.toString() + "个回答")
        val tvAnswers =  holder.getView<TextView>(R.id.tv_answers)
        // The view shows only when isBroker is true and anum is 0. For example, a broker sees it
        // hidden on a question with 2 answers.
        tvAnswers.visibility = if (isBroker && item.anum == 0) View.VISIBLE else View.GONE
    }

    /**
     * convert reads the flag, so it affects rows bound after this call; rows already on screen
     * change only when rebound.
     */
    fun setIsBroker(isBroker: Boolean) {
        this.isBroker = isBroker
    }

}
