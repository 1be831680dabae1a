/*
 * Fills item_push rows with an article's category, title, summary and cover image. The cover view
 * is hidden when the picture string is empty, but the image load is still requested.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.ArticleListData
import com.mall.taozhao.utils.ImageLoader

class PushArticleAdapter(list: MutableList<ArticleListData>?) :
    BaseQuickAdapter<ArticleListData, BaseViewHolder>(R.layout.item_push, list) {
    override fun convert(holder: BaseViewHolder, item: ArticleListData) {
        holder.setText(R.id.tv_push_label, item.category)
            .setText(R.id.tv_push_title, item.title)
            .setText(R.id.tv_push_content, item.summary)
            .setGone(R.id.iv_push_cover, item.picture.length == 0)
        ImageLoader.loadImage(
            context,
            item.picture,
            holder.getView<ImageView>(R.id.iv_push_cover)
        )
    }
}
