/*
 * Binds each Answer into an item_answer row: the avatar loads through ImageLoader, then the
 * nickname, reply text and creation time are shown.
 */
package com.mall.taozhao.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.time
import com.mall.taozhao.repos.bean.Answer
import com.mall.taozhao.utils.ImageLoader

class AnswerAdapter(data: MutableList<Answer>?) :
    BaseQuickAdapter<Answer, BaseViewHolder>(R.layout.item_answer, data) {
    override fun convert(holder: BaseViewHolder, item: Answer) {
        ImageLoader.loadImage(context, item.avatar, holder.getView(R.id.iv_img))
        // setText returns the holder, so the three fields are chained; a null createtime shows an
        // empty string and time() is not called.
        holder.setText(R.id.tv_answer_name, item.nickname)
            .setText(R.id.tv_content, item.reply)
            .setText(R.id.tv_time, item.createtime?.time() ?: "")
    }
}
