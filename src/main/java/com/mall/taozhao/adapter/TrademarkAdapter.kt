package com.mall.taozhao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mall.taozhao.R
import com.mall.taozhao.repos.bean.TrademarkDetail
import com.mall.taozhao.utils.ImageLoader

/**
 * Shows one trademark per row, using only its first picture as the icon.
 */
class TrademarkAdapter(list: MutableList<TrademarkDetail>?) :
    BaseQuickAdapter<TrademarkDetail, BaseViewHolder>(R.layout.item_license, list) {
    override fun convert(holder: BaseViewHolder, item: TrademarkDetail) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        item.run {
            // first() throws on an empty list, so rows without pictures skip loading and
            // clear the icon instead, cancelling any load still pending for the recycled view.
            if (pictures.isNotEmpty()) {
                ImageLoader.loadImage(context, pictures.first(), ivIcon)
            } else {
                Glide.with(context).clear(ivIcon)
            }
            holder.setText(R.id.tv_license_title, title)
                .setText(R.id.tv_address, address_detail)
                .setText(R.id.tv_price, price.toString())
        }
    }
}
