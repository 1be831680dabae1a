/*
 * Binds Question items to the item_my_answers row, showing content, tags and an answer count, and
 * supports paging through LoadMoreModule.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.Question

class MyAnswersAdapter(dataList: MutableList<Question>?) :
    BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_my_answers, dataList), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Question) {
            // The count line appends the answer suffix to anum, e.g. anum 3 gives "3个回答".
            holder.setText(R.id.tv_answers_title,item.content)
                .setText(R.id.tv_answers_type,item.tags)
                .setText(R.id.tv_answers_count,"${item.anum}个回答")
    }

}
