/*
 * Fills each item_broker_comment row from a BrokerCommentData: avatar, star rating, comment text,
 * nickname and the creation time formatted by the time extension.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.time
import com.mall.taozhao.repos.bean.BrokerCommentData

class CommentAdapter(list: MutableList<BrokerCommentData>?) :
    BaseQuickAdapter<BrokerCommentData, BaseViewHolder>(R.layout.item_broker_comment, list) {

    override fun convert(holder: BaseViewHolder, item: BrokerCommentData) {
        // Passes R.mipmap.default_avatar to the load extension together with the avatar value.
        holder.getView<ImageView>(R.id.iv_avatar).load(item.avatar, R.mipmap.default_avatar)
        holder.getView<SimpleRatingBar>(R.id.rating_bar).rating = item.score
        // Comment and nickname are set as given; only createtime is transformed before display.
        holder.setText(R.id.tv_content, item.comment)
            .setText(R.id.tv_name, item.nickname)
            .setText(R.id.tv_time, item.createtime.time())
    }

}
