/*
 * Binds each InformationData item into an item_headlines row for a list with load-more support.
 * convert fills the title, summary and the two count texts, and hides the summary and the picture
 * card when their strings are empty. It then picks the overlay icon from the item's type and loads
 * the picture only when one is present.
 */
package com.mall.taozhao.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.InformationData
import com.mall.taozhao.utils.ImageLoader

class HeadlinesAdapter(list: MutableList<InformationData>?) :
    BaseQuickAdapter<InformationData, BaseViewHolder>(R.layout.item_headlines, list), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: InformationData) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.summary)
            .setGone(R.id.tv_content, item.summary.isEmpty())
            .setText(R.id.tv_view_count, "阅读" + item.looknums)
            .setText(R.id.tv_like_count, "点赞" + item.daznnum)
            .setGone(R.id.card_view, item.picture.isEmpty())
        // Every branch sets the icon's visibility, so a recycled row never keeps the icon of an
        // earlier item; type 2 and type 3 each get their own icon, and any other type hides it.
        val imgPlayer = holder.getView<ImageView>(R.id.iv_player)
        when (item.type) {
            2 -> {
                imgPlayer.visibility = View.VISIBLE
                imgPlayer.setImageResource(R.mipmap.ic_player)
            }
            3 -> {
                imgPlayer.visibility = View.VISIBLE
                imgPlayer.setImageResource(R.mipmap.ic_audio)
            }
            else -> {
                imgPlayer.visibility = View.GONE
            }
        }
        // When the picture is empty the card is already hidden above, so no load is started.
        if (item.picture.isNotEmpty()){
            ImageLoader.loadImage(context, item.picture, holder.getView(R.id.iv_news))
        }
    }

}
