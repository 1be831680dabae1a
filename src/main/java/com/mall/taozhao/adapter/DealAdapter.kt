/*
 * Binds each TurnoverData in a paged list to the item_deal layout, showing the title, a price with
 * a 万 suffix above 10000, the completion time, a picture and up to three broker avatars. The
 * LoadMoreModule interface lets the list's owner append pages through the library's load-more
 * support.
 */
package com.mall.taozhao.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.ext.otherwise
import com.mall.taozhao.ext.yes
import com.mall.taozhao.ext.time4
import com.mall.taozhao.ext.transfer2
import com.mall.taozhao.repos.bean.TurnoverData
import com.mall.taozhao.utils.ImageLoader

class DealAdapter(list: MutableList<TurnoverData>?) :
    BaseQuickAdapter<TurnoverData, BaseViewHolder>(R.layout.item_deal, list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: TurnoverData) {
        // The 万 suffix is added only when the price as a float is strictly greater than 10000, so
        // 10000 shows no suffix and 10000.5 does; the digits come from transfer2 of the same
        // price.
        holder.setText(R.id.tv_title, item.title)
            .setText(
                R.id.tv_price,
                "${item.price.transfer2()}${if (item.price.toFloat() > 10000) "万" else ""}"
            )
            .setText(R.id.tv_time, "成交时间：${item.endtime.time4()}")
        ImageLoader.loadImage(context, item.pictures, holder.getView(R.id.iv_avatar))
        // All three avatar slots are cleared first because rows are recycled; without this, a deal
        // with fewer brokers would keep the previous row's pictures in its unused slots.
        holder.getView<ImageView>(R.id.iv_review).setImageDrawable(null)
        holder.getView<ImageView>(R.id.iv_seller).setImageDrawable(null)
        holder.getView<ImageView>(R.id.iv_buyer).setImageDrawable(null)
        item.broker.isNotEmpty().yes {
            // Brokers map by position to the review, seller and buyer slots; a fourth or later
            // broker is ignored, and a null picture is passed on as an empty string.
            item.broker.forEachIndexed { index, bean ->
                when (index) {
                    0 -> {
                        ImageLoader.loadImage(
                            context,
                            bean.picture ?: "",
                            holder.getView(R.id.iv_review)
                        )
                    }
                    1 -> {
                        ImageLoader.loadImage(
                            context,
                            bean.picture ?: "",
                            holder.getView(R.id.iv_seller)
                        )
                    }
                    2 -> {
                        ImageLoader.loadImage(
                            context,
                            bean.picture ?: "",
                            holder.getView(R.id.iv_buyer)
                        )
                    }
                }
            }
        }.otherwise {

        }
    }
}
