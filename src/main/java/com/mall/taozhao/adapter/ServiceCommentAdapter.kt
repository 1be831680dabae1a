/*
 * Binds service comment rows with avatar, nickname, time, content, a product label, a score and a
 * rating bar. An image strip is added when pictures exist. Paging comes from LoadMoreModule.
 * Visibility of the product label and image strip is decided per item, because recycled holders
 * carry over the previous row's state.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.mall.taozhao.R
import com.mall.taozhao.ext.load
import com.mall.taozhao.ext.time
import com.mall.taozhao.repos.bean.GoodsCommentData
import com.mall.taozhao.view.CommentImageLayout

class ServiceCommentAdapter(data: MutableList<GoodsCommentData>?):BaseQuickAdapter<GoodsCommentData,BaseViewHolder>(R.layout.item_service_comment,data),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GoodsCommentData) {

        holder.getView<ImageView>(R.id.iv_avatar).load(item.avatar?: "",R.mipmap.default_avatar)
        // The image strip is hidden when pictures is null or empty. The product label is always
        // filled from name and title and then hidden below if either one is missing.
        holder.setText(R.id.tv_nick_name,item.nickname)
            .setText(R.id.tv_comment_time,item.createtime.time())
            .setText(R.id.tv_content,item.content)
            .setGone(R.id.comment_image,item.pictures?.isEmpty() ?: true)
            .setText(R.id.tv_goods_sku,"${item.name}-${item.title}")
            .setText(R.id.tv_score,"${item.serscore}分")

        // Both branches set visibility, so a row recycled from one with a hidden label is shown
        // again when this item has both fields.
        if(item.name!=null&&item.title!=null){
            holder.setVisible(R.id.tv_goods_sku,true)
        }else{
            holder.setGone(R.id.tv_goods_sku,true)
        }

        // The same serscore drives both the numeric 分 text and the rating bar.
        holder.getView<SimpleRatingBar>(R.id.rating_bar).setRating(item.serscore)

        // A null pictures list reaches setImages as a new empty list, and a non-empty one is
        // passed as it is.
        if(item.pictures==null||item.pictures!!.isNotEmpty()){
            holder.getView<CommentImageLayout>(R.id.comment_image).setImages(item.pictures?: mutableListOf())
        }
    }
}
